#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths and makes R.java and the resource package
# with Debian's aapt.   Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")"
rm -rf "$target/aar"
res_dirs=() packages=()
for scope in main test; do
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$scope/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # An empty jar (sdp-android has one) makes unzip exit 1.
      [ -e "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [ $? = 1 ]; }
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      # aapt v1 knows neither the <id> shorthand nor API 31's android:lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id /<item type="id" /g' \
        -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
      res_dirs+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_dirs[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
