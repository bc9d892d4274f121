#!/usr/bin/env bash
# Android glue for a plain Maven build (no Gradle, no Android SDK):
#  1. explode every AAR dependency (lists written by maven-dependency-plugin:build-classpath),
#  2. unpack AAR classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test),
#  3. compile app res + AAR res with Debian's aapt (v1) into target/aapt/resources.ap_ and
#     generate R.java for the app and every library package into target/generated-sources/aapt.
# Usage: android-res.sh <basedir> <build-dir>
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
BUILD=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$BUILD/aapt
GEN=$BUILD/generated-sources/aapt
MAIN_LIST=$OUT/aar-main.txt
TEST_LIST=$OUT/aar-test.txt
SRC_MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
MANIFEST=$SRC_MANIFEST
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
STAMP=$OUT/.done

command -v "$AAPT" >/dev/null || { echo "android-res: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found: apt-get install -y unzip" >&2; exit 1; }

# Up to date? (inputs: pom, manifest, res, assets, this script, the AAR lists, the app's R.java)
if [ -f "$STAMP" ] && [ -d "$BUILD/classes" ] && [ -z "$(find "$BASEDIR/pom.xml" "$MANIFEST" "$0" "$MAIN_LIST" "$TEST_LIST" \
      "$RES" $( [ -d "$ASSETS" ] && echo "$ASSETS") $(find "$BASEDIR/src/main/java" -name R.java) -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# aapt v1 cannot read a few things that aapt2-built AARs (and modern app res) contain; rewrite them
# without changing their meaning:
#   <id name="x"/>                              -> <item type="id" name="x"/>
#   <attr format="..." name="android:foo"/>     -> <attr name="android:foo"/>  (re-declared framework attr)
#   "@id/x" forward references in XML files     -> "@+id/x"
fix_res() {
  local dir=$1
  find "$dir" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
  find "$dir" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

rm -rf "$OUT/aar" "$OUT/res-app" "$OUT/rgen" "$GEN" "$OUT"/*.ap_
mkdir -p "$OUT/aar" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

RES_ARGS=()
ASSET_ARGS=()
PKGS=()
explode() {   # $1 = list file, $2 = classes dir, $3 = main|test
  local list=$1 classes=$2 kind=$3 i=0 aar dir
  [ -s "$list" ] || return 0
  for aar in $(tr ':' ' ' < "$list"); do
    i=$((i+1))
    dir=$OUT/aar/$kind-$(printf %03d $i)-$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
    done
    if [ "$kind" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then fix_res "$dir/res"; RES_ARGS+=(-S "$dir/res"); fi
      if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then ASSET_ARGS+=(-A "$dir/assets"); fi
      if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
}
explode "$MAIN_LIST" "$BUILD/classes" main
explode "$TEST_LIST" "$BUILD/test-classes" test

# Stage the app's own res: same rewrites, plus res/navigation (unknown to aapt v1) moved to res/xml
# and re-exposed as navigation/<name> by an alias item.
cp -r "$RES" "$OUT/res-app"
fix_res "$OUT/res-app"
if [ -d "$OUT/res-app/navigation" ]; then
  mkdir -p "$OUT/res-app/xml" "$OUT/res-app/values"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    for f in "$OUT/res-app/navigation"/*.xml; do
      n=$(basename "$f" .xml)
      mv "$f" "$OUT/res-app/xml/navigation__$n.xml"
      echo "  <item type=\"navigation\" name=\"$n\">@xml/navigation__$n</item>"
    done
    echo '</resources>'
  } > "$OUT/res-app/values/navigation__aliases.xml"
  rmdir "$OUT/res-app/navigation"
fi

# Drop android:* attributes that the API 29 framework-res does not define (e.g. API 31's
# android:dataExtractionRules in the manifest), which aapt v1 rejects, from the staged manifest
# (Robolectric reads that copy too) and the staged app res (attributes and style items).
"$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$OUT/framework-attrs.txt"
strip_unknown_android_attrs() {   # files...
  local a
  for a in $(grep -ohE 'android:[A-Za-z0-9_]+=|name="android:[A-Za-z0-9_]+"' "$@" | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u); do
    if ! grep -qx "$a" "$OUT/framework-attrs.txt"; then
      echo "android-res: android:$a is unknown to $FRAMEWORK_RES: left out of the resource apk" >&2
      sed -i -E -e "s#[[:space:]]*android:$a=\"[^\"]*\"##g" -e "/<item name=\"android:$a\"/d" "$@"
    fi
  done
}
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
strip_unknown_android_attrs "$OUT/AndroidManifest.xml" $(find "$OUT/res-app" -name '*.xml')
MANIFEST=$OUT/AndroidManifest.xml

[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS" ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"})
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EXTRA=$(printf '%s\n' ${PKGS[@]+"${PKGS[@]}"} | { grep -v -x -e "$APP_PKG" -e '' || true; } | sort -u | paste -sd: -)
AAPT_ARGS=(package -f --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES"
           -S "$OUT/res-app" ${RES_ARGS[@]+"${RES_ARGS[@]}"} ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"})

# A hand-written app R.java is kept as the app's R: pin its ids with a public.xml generated from it.
# Pass 1 (unpinned) only lists the types of the merged table, so that the types R.java does not know
# (library anim, bool, integer, ...) get pinned away from type id 0x01 (aapt v1: attr or nothing there).
APP_R=$BASEDIR/src/main/java/${APP_PKG//.//}/R.java
if [ -f "$APP_R" ]; then
  "$AAPT" "${AAPT_ARGS[@]}" -F "$OUT/pass1.ap_"
  "$AAPT" dump resources "$OUT/pass1.ap_" > "$OUT/pass1.txt"
  "${JAVA:-java}" "$BASEDIR/tools/GenPublicXml.java" "$APP_R" "$OUT/res-app" "$OUT/pass1.txt" > "$OUT/res-app/values/public.xml"
fi

mkdir -p "$OUT/rgen"
"$AAPT" "${AAPT_ARGS[@]}" -m -J "$OUT/rgen" -F "$OUT/resources.ap_"
FULL_R=$OUT/rgen/${APP_PKG//.//}/R.java

# R classes: one full copy (aapt's R, all resources of the table) in package 'aapt', with non-final
# nested classes; every library package gets an R whose nested classes just extend it (library
# bytecode's getstatic androidx/core/R$attr.x resolves through the superclass). Same result as
# aapt --extra-packages, which would write ~2.4 MB of R.java per package (70 MB, +15 s of javac).
mkdir -p "$GEN/aapt"
sed -e 's/^package .*;/package aapt;/' -e 's/public static final class /public static class /' "$FULL_R" > "$GEN/aapt/R.java"
NESTED=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$GEN/aapt/R.java")
write_stub_r() {  # $1 = package
  local f=$GEN/${1//.//}/R.java
  mkdir -p "$(dirname "$f")"
  {
    echo "package $1;"
    echo
    echo "/** Generated by tools/android-res.sh: the resource ids of the merged table (see aapt.R). */"
    echo "public final class R {"
    echo "  private R() {}"
    for n in $NESTED; do echo "  public static final class $n extends aapt.R.$n { private $n() {} }"; done
    echo "}"
  } > "$f"
}
for p in $(echo "$EXTRA" | tr ':' ' '); do write_stub_r "$p"; done
if [ -f "$APP_R" ]; then   # the hand-written R.java is the app's R: keep aapt's only for comparison
  cp "$FULL_R" "$OUT/R.aapt.java"
else
  write_stub_r "$APP_PKG"
fi
touch "$STAMP"
