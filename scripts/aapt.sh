#!/bin/bash
# Build step (run by Maven before compile): unzips each AAR that copy-dependencies left in
# target/aars and puts its classes on the class path, then runs Debian's aapt over the app's and
# the libraries' resources to make R (for the app and every library with resources) and the
# resource apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=/usr/share/android-framework-res/framework-res.apk
res=() pkgs=()
for aar in target/aars/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework_res" -J target/generated-sources/r -F target/resources.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.apk" com.mivorio.dev623845.app822454 \
    > target/test-classes/com/android/tools/test_config.properties
