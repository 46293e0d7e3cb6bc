#!/usr/bin/env bash
# Makes R.java for the app and each AAR package, the resource table Robolectric loads, and puts the AARs' classes beside ours.
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes
args=(); pkgs=()
for a in $t/aars/*.aar; do d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"; done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  ${extra:+--extra-packages $extra} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
