#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources): android.sh <basedir> <build dir> <app package>
# After maven-dependency-plugin has copied the AARs to <build dir>/aars/{main,test}/*.aar:
#  1. unzips each AAR into a folder of its own, and its classes.jar and libs/*.jar into
#     <build dir>/classes (main) or <build dir>/test-classes (test), which are on the class paths;
#  2. links the app's res/ and every AAR's res/ into one resource table, <build dir>/resources.ap_,
#     and writes R.java for the app package and for each AAR package that has resources
#     (same ids everywhere, as Gradle's R classes);
#  3. writes Robolectric's com/android/tools/test_config.properties (manifest, resource table).
# Needs Debian's aapt, android-framework-res and unzip.
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do command -v $t >/dev/null || { echo "android.sh: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f $fw ] || { echo "android.sh: apt-get install android-framework-res" >&2; exit 1; }

res=(-S "$base/src/main/res") extra=()
for scope in main test; do
  classes=$out/classes; [ $scope = test ] && classes=$out/test-classes
  mkdir -p "$classes"
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d"
      unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ]
      # Debian's aapt is aapt1 with API 29's framework: rewrite aapt2's <id name=".."/>, and turn
      # android:lStar (API 31) into a local attr of the same field name, so that
      # androidx.core.R.styleable.ColorStateListItem_android_lStar (read at API >= 31) still exists.
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
      # values for API 31 and later name framework attributes that API 29's framework-res lacks
      rm -rf "$d"/res/*-v3[1-9]*
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' >/dev/null 2>&1 || true
      done
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    # A package gets an R class when its R.txt lists any symbol, as with Gradle.
    [ -s "$d/R.txt" ] && extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done

extra+=(com.caldevo.picker)  # R of the image-picker stand-in in stubs/src/com/caldevo/picker
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
# aapt1 refuses asset names that are not ASCII (the pink skin's 26_分词.png): assets/skins is added
# to the package after it, as Gradle's packager adds assets.
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I $fw "${res[@]}" -A "$base/src/main/assets" \
  --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:skins' \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$gen" -F "$out/resources.ap_" --output-text-symbols "$out"
(cd "$base/src/main" && jar uf "$out/resources.ap_" assets/skins)

rm -f "$gen/${pkg//.//}/R.java"  # the project keeps its own R.java with the same ids
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
EOF
echo "android.sh: $((${#res[@]} / 2)) res folders linked; R for $pkg and ${#extra[@]} AAR packages"
