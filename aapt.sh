#!/bin/bash
# Run by Maven before compiling: puts each aar's classes into target/classes, and makes the R
# classes and target/app.apk from src/main/res and the aars' res with Debian's aapt.
set -e
t=target
rm -rf $t/aar $t/gen $t/app.apk $t/classes/com/selvebex
mkdir -p $t/gen $t/classes $t/aar
res=() pkgs=()
for a in $t/dependency/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then
    # aapt takes an id only as <item type="id" .../>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.apk
javac -encoding UTF-8 -d $t/classes $(find $t/gen -name R.java)
