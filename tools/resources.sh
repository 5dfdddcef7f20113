#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aars: their classes go into
# target/classes (androidx.test ones into target/test-classes), and Debian's aapt compiles their
# res/ with the app's into target/resources.ap_, generating R for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
apk=$out/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml "$0" -newer "$apk" 2>/dev/null)" ]; then
    exit 0
fi
mkdir -p $out/aar $out/classes $out/test-classes $out/generated-sources/r
res_args=()
packages=()
for aar in $out/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$out/classes
    case "$name" in androidx.test*) dest=$out/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r --extra-packages "$extra" -F "$apk"
