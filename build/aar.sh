#!/usr/bin/env bash
# Unpacks each AAR that target/aars.txt lists: its classes into target/classes, its resources
# beside them; then aapt makes R for the app and for every AAR that has resources.
set -eu
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r
res=() pkgs=()
for a in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt 1 knows no <id name="x"/> shorthand
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  ${extra:+--extra-packages "$extra"} -F $t/resources.ap_
