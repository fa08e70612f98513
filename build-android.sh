#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
#   build-android.sh BASEDIR TARGETDIR
# Reads TARGETDIR/aars-main.txt and TARGETDIR/aars-all.txt (':'-separated AAR paths written by
# maven-dependency-plugin:build-classpath), then:
#  - unpacks every AAR under TARGETDIR/aar/
#  - unzips each AAR's classes.jar (and libs/*.jar) into TARGETDIR/classes (compile-scope AARs)
#    or TARGETDIR/test-aar-classes (test-only AARs such as androidx.test:monitor; surefire adds
#    that folder with additionalClasspathElements: in test-classes surefire would take their
#    Test*-named classes for tests)
#  - runs aapt over src/main/res + every AAR's res/, writing R.java files to
#    TARGETDIR/generated-sources/r and the compiled resources to TARGETDIR/android/resources.ap_
#  - writes TARGETDIR/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

base=$(cd "$1" && pwd)
target=$2
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml

work=$target/aar
gen=$target/generated-sources/r
out=$target/android
rm -rf "$work" "$gen" "$out" "$target/test-aar-classes"
mkdir -p "$work" "$gen" "$out/assets" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"

split() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
main_aars=$(split "$target/aars-main.txt")

res_args=(-S "$base/src/main/res")
extra_pkgs=()
if [ -d "$base/src/main/assets" ]; then cp -R "$base/src/main/assets/." "$out/assets/"; fi

while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if grep -qxF "$aar" <<<"$main_aars"; then dest=$target/classes; main=1; else dest=$target/test-aar-classes; main=0; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  [ "$main" = 1 ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then extra_pkgs+=("$pkg"); fi
  fi
  if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$out/assets/"; fi
done < <(split "$target/aars-all.txt")

extra=()
if [ ${#extra_pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")")
fi

"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" \
  "${res_args[@]}" -A "$out/assets" \
  -J "$gen" "${extra[@]}" \
  -F "$out/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
PROPS
echo "build-android.sh: $(grep -c . <<<"$main_aars") compile AARs, extra R packages: ${extra_pkgs[*]:-none}"
