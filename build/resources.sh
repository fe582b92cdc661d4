#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin at generate-sources):
#  1. unpacks each AAR and puts its classes.jar into target/classes, so the compiler and the tests see it;
#  2. copies each AAR's res/ with the three rewrites that Debian's aapt 1 needs;
#  3. links src/main/res with all of them into one resource table: R for the app package, every
#     library package and every R package the code imports, and a resource apk for Robolectric;
#  4. writes com/android/tools/test_config.properties, which tells Robolectric where those are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aar=$target/aar
res=$target/aar-res
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$res" "$gen"
packages=()
resdirs=()
for file in "$aar"/*.aar; do
    name=$(basename "$file" .aar)
    dir=$aar/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -o -q "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" || true
    if [ -f "$dir/classes.jar" ]; then
        unzip -o -q "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        rm -rf "${res:?}/$name"
        cp -r "$dir/res" "$res/$name"
        find "$res/$name" -name '*.xml' -print0 | xargs -0 sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g'
        find "$res/$name" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
        find "$res/$name" -name 'values*.xml' -print0 | xargs -0 sed -i -E \
            -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
            -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g'
        resdirs+=(-S "$res/$name")
    fi
done

# R packages the program's code names, besides the manifest's own.
packages+=($(cat build/r-packages.txt))
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${resdirs[@]}" \
    "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$gen" \
    -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.drabedex.dailymeasurements
PROPS
