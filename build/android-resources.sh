#!/usr/bin/env bash
# Does for Maven what the Android build would: unpacks the AARs that the dependency plugin copied
# into target/aar, puts their classes on the class paths, and runs aapt over the app's resources and
# the libraries', writing R classes for the app and each library and the resource package that
# Robolectric loads (named in com/android/tools/test_config.properties).
# Usage: android-resources.sh <project dir> <target dir>
set -euo pipefail
project=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar-unpacked" "$target/test-aar-classes" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

# unpack <aar> <folder for its classes>: prints the folder the AAR was unpacked into
unpack() {
    local dir="$target/aar-unpacked/${1#"$target/aar/"}"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$dir"
}

resources=(-S "$project/src/main/res")
packages=()
while read -r aar; do
    dir=$(unpack "$aar" "$target/classes")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ " ${packages[*]} " == *" $package "* ]] || packages+=("$package")
    # The androidx resources redefine the support library's attributes; their R classes are
    # still written, through --extra-packages.
    if [ -d "$dir/res" ] && [[ "$aar" != "$target/aar/main/androidx/"* ]]; then
        resources+=(-S "$dir/res")
    fi
done < <(find "$target/aar/main" -name '*.aar' | sort)

while read -r aar; do
    unpack "$aar" "$target/test-aar-classes" > /dev/null
done < <(find "$target/aar/test" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$project/src/main/AndroidManifest.xml" "${resources[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.elnenia.streetjaw
EOF
