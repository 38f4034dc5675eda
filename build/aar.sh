#!/bin/sh
# Build steps Maven has no plugin for. "unpack": unzips the AARs that copy-dependencies put in
# target/aar and their classes into target/classes. "aapt": makes R for the app, the base library
# and each AAR package whose classes read their own R, and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
case "$1" in
unpack)
  for f in target/aar/*.aar; do
    d=target/aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  done ;;
aapt)
  res="-S src/main/res"
  for d in target/aar/*/res; do if [ -n "$(ls "$d")" ]; then res="$res -S $d"; fi; done
  mkdir -p target/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat:in.srain.cube.views.ptr:com.jalritec.base \
    -J target/generated-sources/r -F target/resources.ap_ ;;
esac
