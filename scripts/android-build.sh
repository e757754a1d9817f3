#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for here, run in generate-sources:
#  1. unpacks the AARs' classes (runtime ones into target/classes, test-only ones into test-classes);
#  2. compiles the AARs' and the app's resources with Debian's aapt2 and links them against
#     framework-res.apk, every id pinned to the checked-in R.java, which stays the app's R class;
#     the libraries' R classes go to target/generated-sources/r;
#  3. fails when a linked id differs from R.java's;
#  4. tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=$PWD/target
PKG=com.quarovan.chrpandroid
rm -rf "$T/aar-unpacked" "$T/res-flat" "$T/r-java" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-unpacked" "$T/res-flat" "$T/r-java" "$T/generated-sources/r"

unpack() { # AAR, where its classes go
  local d="$T/aar-unpacked/$(basename "$1" .aar)"
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

libflats=()
pkgs=()
for a in "$T"/aars/main/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar-unpacked/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/res-flat/$(basename "$a" .aar).zip"
    libflats+=("$T/res-flat/$(basename "$a" .aar).zip")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for a in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

# Stable ids from R.java: "package:type/name = 0x7f......" (styleable arrays are not resources).
awk -v pkg="$PKG" '
  /public static final class [a-z]+ / { type = $5 }
  type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
    name = $4; id = $6; sub(/;/, "", id)
    printf "%s:%s/%s = 0x%08x\n", pkg, type, name, id
  }' src/main/java/com/quarovan/chrpandroid/R.java > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libflats[@]}" -R "$T/res-flat/app.zip" "${assets[@]}" \
  --stable-ids "$T/stable-ids.txt" --java "$T/r-java" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --output-text-symbols "$T/R.txt" -o "$T/app-res.apk"

# The app's R is the checked-in one; the libraries' R classes are compiled from aapt2's.
rm -f "$T/r-java/com/quarovan/chrpandroid/R.java"
cp -r "$T/r-java/." "$T/generated-sources/r/"

# Every id that aapt2 gave a resource named in R.java must be R.java's.
sed -n 's/^[^:]*:\([a-z]*\/[A-Za-z0-9_]*\) = \(0x[0-9a-f]*\)$/\1 \2/p' "$T/stable-ids.txt" > "$T/stable-map.txt"
awk 'NR == FNR { ids[$1] = $2; next }
     $1 == "int" && $2 != "styleable" {
       key = $2 "/" $3; gsub(/\./, "_", key)
       if ((key in ids) && ids[key] != $4) { print "R.java mismatch: " key " linked as " $4 ", R.java has " ids[key]; bad = 1 }
     }
     END { exit bad }' "$T/stable-map.txt" "$T/R.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.apk
android_custom_package=$PKG
PROPS
