#!/bin/bash
# Run by exec-maven-plugin in phase generate-sources, after maven-dependency-plugin copied the AARs.
#  1. AAR classes onto the class path: target/aar/*.aar -> target/classes, target/aar-test/*.aar -> target/test-classes
#  2. aapt: src/main/res + AndroidManifest.xml + every AAR's res/ -> target/app.ap_ (read by Robolectric),
#     R.java for the app package and for each AAR package that its classes read, plus packages given as arguments.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: run 'apt-get install aapt android-framework-res' first" >&2; exit 1
fi
explode() {  # explode AAR CLASSES-DIR: unzip the AAR to $x, its jars to CLASSES-DIR
  x="$T/aar-x/$(basename "$1" .aar)"
  rm -rf "$x"; mkdir -p "$x"; unzip -qo "$1" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
}
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=()
for p in "$@"; do if [ -n "$p" ]; then pkgs+=("$p"); fi; done
for a in "$T"/aar/*.aar; do
  explode "$a" "$T/classes"
  if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  if unzip -p "$x/classes.jar" | grep -a "${p//.//}/R\\\$" >/dev/null; then pkgs+=("$p"); fi
done
for a in "$T"/aar-test/*.aar; do explode "$a" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
