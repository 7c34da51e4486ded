#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after build/aar.groovy).
# usage: aapt.sh <target dir> <app res dir> <app assets dir> <framework-res.apk> <web app dir>
# The web app's files are kept as text in <web app dir>; they go into the assets as app.zip.
set -euo pipefail
target=$1; appres=$2; srcassets=$3; framework=$4; webapp=$5
assets=$target/assets
if [ ! -f "$assets/app.zip" ] || [ -n "$(find "$srcassets" "$webapp" -newer "$assets/app.zip" -print -quit)" ]; then
  rm -rf "$assets"; mkdir -p "$assets"
  cp -r "$srcassets"/. "$assets"/
  jar --create --no-manifest --file "$assets/app.zip" -C "$webapp" .
fi
out=$target/aapt
gen=$target/generated-sources/r
mkdir -p "$gen"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$out/AndroidManifest.xml"
      -I "$framework"
      -S "$appres")
while IFS= read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$out/res-dirs.txt"
[ -d "$assets" ] && args+=(-A "$assets")
extra=$(tr -d '\n' < "$out/extra-packages.txt")
# up-to-date check: skip when no input is newer than the last resource APK
if [ -f "$out/resources.ap_" ] && [ -d "$gen" ] && [ -z "$(find "$appres" ${assets:+"$assets"} $(cat "$out/res-dirs.txt") \
     "$out/AndroidManifest.xml" "$out/res-dirs.txt" "$out/extra-packages.txt" "$0" -newer "$out/resources.ap_" -print -quit 2>/dev/null)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
[ -n "$extra" ] && args+=(--extra-packages "$extra")
args+=(-J "$gen" -F "$out/resources.ap_")
echo "aapt ${args[*]}" > "$out/aapt-command.txt"
exec aapt "${args[@]}"
