#!/usr/bin/env bash
# Builds an app module's resources, run from the module folder by Maven (generate-sources):
# unpacks the support library AARs copied to target/aars, compiles res/ with theirs through Debian's aapt
# (R for the app and for every library package, target/resources.ap_ for Robolectric) and puts the
# AARs' classes into target/classes.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$framework" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
