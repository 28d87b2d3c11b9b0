#!/usr/bin/env bash
# Run by the Maven build (generate-sources). Unpacks each AAR dependency: its classes into the
# class folders (test ones for Robolectric's), its resources beside it. Then Debian's aapt merges
# the app's and the libraries' resources and makes R, for the app and for each library package
# with resources of its own, and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    case $name in
        androidx.test.*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
# teng.ttf: a copy of a font this machine has (Debian's DejaVu Sans)
mkdir -p target/assets/fonts target/generated-sources/r
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf target/assets/fonts/teng.ttf
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -A target/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
