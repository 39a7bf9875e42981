#!/bin/bash
# Unzips each AAR's classes.jar into the class output (Robolectric's androidx.test monitor into
# target/test-monitor, a test class path entry) and compiles all resources with aapt.
set -e
T=target; mkdir -p $T/classes $T/test-monitor $T/generated-sources/r
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do n=$(basename $a .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo ../$n.aar); done
for d in $T/aar/*/; do
  n=$(basename $d)
  if [ -f $d/classes.jar ]; then
    if [ "$n" = androidx.test.monitor ]; then (cd $T/test-monitor && unzip -qo ../../$d/classes.jar); else (cd $T/classes && unzip -qo ../../$d/classes.jar); fi
  fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" --extra-packages "$EXTRA" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
