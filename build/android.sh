#!/usr/bin/env bash
# Android part of the Maven build (pom.xml runs it in generate-sources):
# - unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes),
# - makes the libraries' R classes and the resources apk with Debian's aapt in one run, so the ids in
#   the R classes match resources.arsc (the app's own R.java stands as given),
# - writes test_config.properties, through which Robolectric finds the apk.
# Needs: aapt, android-framework-res, unzip (Debian packages).
set -euo pipefail
cd "$(dirname "$0")/.."
ANDROID_ALL=$1
T=target
A=$T/android
stamp=$A/.done
inputs=$(ls -l $T/aars/main $T/aars/test src/main/AndroidManifest.xml; find src/main/res -type f -newer "$stamp" 2>/dev/null || true)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$(echo "$inputs" | md5sum)" ] && [ -d $T/classes/androidx ]; then
    exit 0
fi
rm -rf "$A"
mkdir -p $A/aar $A/gen $T/classes $T/test-classes/com/android/tools

res_args=()
packages=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -f "$T/aars/main/$name.aar" ] && continue
        d=$A/aar/$name
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
        done
        if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            # Two rewrites aapt 1 needs in newer libraries' resources.
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
                -e 's#<attr name="android:lStar"\s*/>##g' {} +
            res_args+=(-S "$d/res")
            pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            [ -n "$pkg" ] && packages+=("$pkg")
        fi
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'no.dranefen.stallen' | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    --extra-packages "$extra" -J $A/gen -F $T/resources.ap_
# The app's own R.java stands as given, its ids pinned by res/values/public.xml.
rm -f $A/gen/no/dranefen/stallen/R.java
find $A/gen -name R.java > $A/r-files
javac -nowarn -encoding UTF-8 -d $T/classes @$A/r-files

echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
echo "$inputs" | md5sum > "$stamp"
