#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes onto the class paths), then has Debian's aapt
# write R and target/resources.ap_ from src/main/res with every library's resources, and tells Robolectric the apk.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-res"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$out/classes
    case "$aar" in
        */test/*) [ -e "$out/aars/main/$name.aar" ] && continue; dest=$out/test-classes ;;
    esac
    dir=$out/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = "$out/classes" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/resources.ap_"
echo "android_resource_apk=$(pwd)/$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
