#!/bin/sh
# Packs the app with Debian's aapt into target/app.apk: src/main/res, the npm files that R names,
# and public.xml made from R.java so that every id keeps R's value.
set -e
R=../src/main/java/uk/co/beltenex/app/R.java
cd target
rm -rf res node_modules && cp -r ../src/main/res res
awk 'BEGIN{print "<resources>"} /final class/{t=$5} /static int/{n=$4; if(t=="style")gsub("_",".",n); sub(";","",$6)
  print "<public type=\""t"\" name=\""n"\" id=\""$6"\"/>"} END{print "</resources>"}' $R >res/values/public.xml
for p in @expo/vector-icons@14.1.0 @expo-google-fonts/kumbh-sans@0.4.2 @expo-google-fonts/material-symbols@0.4.48 expo-router@59.0.1; do
  d=node_modules/${p%@*}
  mkdir -p $d && tar xzf $(npm pack -s $p) -C $d --strip-components=1
done
# React Native's name for a bundled file: its path, lower-cased, / to _, all but a-z0-9_ dropped.
find node_modules -name '*.ttf' -o -name '*.png' -o -name '*.xml' | while read f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  grep -q " $n = " $R || continue
  case $f in *.ttf) d=raw;; *) d=drawable;; esac
  cp $f res/$d/$n.${f##*.}
done
aapt package -f -M ../src/main/AndroidManifest.xml -S res -I /usr/share/android-framework-res/framework-res.apk -F app.apk
cd monitor && jar xf monitor-*.aar classes.jar
