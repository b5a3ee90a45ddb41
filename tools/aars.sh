#!/bin/sh
# Build step run by Maven (generate-sources): unpacks each AAR that maven-dependency-plugin
# copied into TARGET/aar-files, puts its classes into TARGET/classes (test-only AARs stay in
# TARGET/aars for surefire), and makes R for the app, the UI kit and every AAR with resources;
# the app's assets go into TARGET/resources.ap_ with the resources, where Robolectric reads them.
set -e
target=$1
gen=$2
mkdir -p "$target/aars" "$target/classes" "$gen"
res=""
pkgs="com.netease.nim.uikit"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar | sed 's/-[0-9][0-9.]*$//')
    dir="$target/aars/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in
        androidx.test.*) continue ;;  # test-only, see surefire in pom.xml
    esac
    if [ -f "$dir/classes.jar" ]; then
        # exit code 11: an umbrella AAR (support-v4) whose classes.jar holds nothing to unpack
        unzip -qq -o -u "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$pkgs"
# the sources hold their own com.dradanex.zt.Manifest with the same permission names
rm -f "$gen/com/dradanex/zt/Manifest.java"
