#!/usr/bin/env bash
# Unzips each copied AAR into target/aar/<name> (its res/ and manifest feed aapt) and its classes
# into the given class folder.
set -e
aars=$1 classes=$2
for aar in "$aars"/*.aar; do
  dir=$(dirname "$aars")/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
  done
done
true
