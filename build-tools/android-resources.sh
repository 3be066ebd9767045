#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR of the graph into $BUILD_DIR/aar-files/ in the initialize phase.
#  1. AAR classes.jar (+ libs/*.jar) -> $BUILD_DIR/classes  (so javac, kotlinc and surefire all see them)
#  2. android-ext.apk: a tiny "android" package holding framework resources newer than Debian's API-29
#     framework-res.apk (e.g. android:attr/lStar, API 31), at the IDs read from android-all's android.R
#  3. aapt package: app res + all AAR res -> R.java for the app and every AAR package, and resources.ap_
#  4. com/android/tools/test_config.properties for Robolectric (picked up from the test class path)
#  5. $BUILD_DIR/main-java: src/main/java less the files that build-tools/excluded-sources.txt lists (both compilers read it)
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${ANDROID_ALL_JAR:?}"
AAPT=${AAPT:-aapt}
AAPT1_COMPAT=${AAPT1_COMPAT:-1}   # 0 = feed AAR res to aapt unchanged (to see what aapt v1 rejects)
ANDROID_EXT=${ANDROID_EXT:-1}     # 0 = link against framework-res.apk alone (no API 30+ framework resources)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$BUILD_DIR/aars
OUT=$BUILD_DIR/android
GEN=$BUILD_DIR/generated-sources/aapt
CFG=$BUILD_DIR/generated-test-resources/robolectric/com/android/tools
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$BUILD_DIR/classes" "$OUT" "$GEN" "$CFG"

# 0. unpack target/aar-files/*.aar (copied there by maven-dependency-plugin:copy-dependencies). When the set of
#    AARs changed (or on the first run), start over: AAPT2-only syntax is rewritten for aapt v1 by aapt1-compat.py
#    (macros are inlined across all AARs, so it has to see them all at once).
sig=$( (echo "compat=$AAPT1_COMPAT"; cd "$BUILD_DIR/aar-files" && ls -l --time-style=+%s -- *.aar | awk '{print $5, $6, $7}') | md5sum | cut -d' ' -f1)
if [ "$(cat "$AARS/.signature" 2>/dev/null)" != "$sig" ]; then
  rm -rf "$AARS" "$BUILD_DIR/classes" && mkdir -p "$AARS" "$BUILD_DIR/classes"   # no stale classes of old versions
  for f in "$BUILD_DIR"/aar-files/*.aar; do
    d=$AARS/$(basename "$f" .aar); mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  done
  [ "$AAPT1_COMPAT" = 1 ] && python3 "$BASEDIR/build-tools/aapt1-compat.py" "$AARS"/*/res
  echo "$sig" > "$AARS/.signature"
fi

# 1. classes
stamp=$BUILD_DIR/classes/.aar-classes.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$AARS" -name classes.jar -newer "$stamp" -print -quit)" ]; then
  for d in "$AARS"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$BUILD_DIR/classes"
    done
  done
  rm -f "$BUILD_DIR/classes/META-INF/MANIFEST.MF"
  touch "$stamp"
fi

# 2. framework resources missing from framework-res.apk (API 29) but present in android-all (API 35)
EXT=$OUT/android-ext.apk
if [ ! -f "$EXT" ] || [ "$EXT" -ot "$ANDROID_ALL_JAR" ]; then
  rm -rf "$OUT/ext" && mkdir -p "$OUT/ext/res/values"
  "$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\(.*\): .*/\1 \2/p' \
    | sort -u > "$OUT/ext/have.txt"
  {
    echo '<resources>'
    for type in attr color dimen integer bool string id; do
      javap -constants -cp "$ANDROID_ALL_JAR" "android.R\$$type" 2>/dev/null \
        | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\?[0-9]*\);.*/\1 \2/p' \
        | while read -r name id; do
            grep -qx "$type $name" "$OUT/ext/have.txt" && continue
            hex=$(printf '0x%08x' "$id")
            case $type in
              attr)    echo "  <attr name=\"$name\"/>" ;;
              color)   echo "  <color name=\"$name\">#00000000</color>" ;;
              dimen)   echo "  <dimen name=\"$name\">0dp</dimen>" ;;
              integer) echo "  <integer name=\"$name\">0</integer>" ;;
              bool)    echo "  <bool name=\"$name\">false</bool>" ;;
              string)  echo "  <string name=\"$name\"></string>" ;;
              id)      echo "  <item type=\"id\" name=\"$name\"/>" ;;
            esac
            echo "  <public type=\"$type\" name=\"$name\" id=\"$hex\"/>"
          done
    done
    echo '</resources>'
  } > "$OUT/ext/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$OUT/ext/AndroidManifest.xml"
  "$AAPT" package -f -x -M "$OUT/ext/AndroidManifest.xml" -S "$OUT/ext/res" -F "$EXT"
  echo "android-ext.apk: $(grep -c '<public' "$OUT/ext/res/values/public.xml") framework resources newer than framework-res.apk"
fi

# 3. aapt: app res first (it wins), then every AAR's res; an R class for the app and for each AAR package.
#    aapt v1 knows no 'navigation' resource type: stage a copy of the app's res with navigation*/ -> xml*/
#    and @navigation/ -> @xml/ (R.navigation.* is aliased back after aapt, below).
APPRES=$OUT/app-res
rm -rf "$APPRES" && cp -r "$BASEDIR/src/main/res" "$APPRES"
navs=()
for nd in "$APPRES"/navigation*; do
  [ -d "$nd" ] || continue
  xd=$APPRES/xml${nd##*/navigation}; mkdir -p "$xd"
  for f in "$nd"/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
  rmdir "$nd"
done
if [ ${#navs[@]} -gt 0 ]; then
  find "$APPRES" -name '*.xml' -exec sed -i 's#@navigation/#@xml/#g' {} +
fi
[ "$AAPT1_COMPAT" = 1 ] && python3 "$BASEDIR/build-tools/aapt1-compat.py" "$APPRES" >/dev/null
res_args=(-S "$APPRES")
pkgs=()
for d in "$AARS"/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] || continue     # an AAR without resources needs no R class
  res_args+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# the app's assets and every AAR's assets (e.g. threetenabp's time-zone data), copied with their times kept
assets=$OUT/assets; rm -rf "$assets"; mkdir -p "$assets"
for d in "$BASEDIR/src/main/assets" "$AARS"/*/assets; do [ -d "$d" ] && cp -rp "$d/." "$assets/"; done
# skip aapt (and so javac's recompiling of the R classes) when nothing it reads has changed
in_sig=$( (cat "$AARS/.signature"; echo "ext=$ANDROID_EXT compat=$AAPT1_COMPAT";
           find "$BASEDIR/src/main/res" "$assets" "$BASEDIR/src/main/AndroidManifest.xml" -type f -printf '%p %T@ %s\n' | sort) | md5sum | cut -d' ' -f1)
if [ "$(cat "$OUT/.aapt-inputs" 2>/dev/null)" = "$in_sig" ] && [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ]; then
  echo "aapt: up to date"
else
  rm -rf "$GEN" && mkdir -p "$GEN"
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASEDIR/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK_RES" $([ "$ANDROID_EXT" = 1 ] && echo "-I $EXT") \
    "${res_args[@]}" -A "$assets" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$OUT/resources.ap_" 2> "$OUT/aapt.log" || { grep -v '^ResourceType W' "$OUT/aapt.log" >&2; exit 1; }
  if [ ${#navs[@]} -gt 0 ]; then   # R.navigation.<name> = R.xml.<name> in the app's R
    rjava=$GEN/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1 | tr . /)/R.java
    alias="    public static final class navigation {"
    for n in $(printf '%s\n' "${navs[@]}" | sort -u); do alias+=" public static final int $n = xml.$n;"; done
    alias+=" }"
    sed -i '$ d' "$rjava" && printf '%s\n}\n' "$alias" >> "$rjava"
  fi
  # expected noise from the two-part 'android' package (framework-res.apk + android-ext.apk): kept in aapt.log only
  grep -v -E '^ResourceType W|Package not found for resource #0101' "$OUT/aapt.log" >&2 || true
  echo "$in_sig" > "$OUT/.aapt-inputs"
  echo "aapt: R classes for ${#pkgs[@]} AAR packages + app, $(( ${#res_args[@]} / 2 )) res dirs -> $OUT/resources.ap_"
fi

# 4. Robolectric
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$pkg
PROPS

# 5. the sources both compilers read: src/main/java less the excluded files (hard links, so this is cheap).
#    The project's classes of an earlier build go first, so that nothing compiles against an excluded file's old classes.
rm -rf "$BUILD_DIR/classes/au" "$BUILD_DIR/classes/com/belsaro"
(cd "$BASEDIR/src/main/java" && find androidx com/google com/braze -name '*.kt' -o -name '*.java') | while read -r f; do
  d=$BUILD_DIR/classes/$(dirname "$f"); b=$(basename "${f%.*}")
  rm -f "$d/$b.class" "$d/$b\$"*.class "$d/${b}Kt.class"
done
rm -rf "$BUILD_DIR/main-java" && cp -al "$BASEDIR/src/main/java" "$BUILD_DIR/main-java"
n=0
while read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs); [ -n "$f" ] || continue
  [ -e "$BUILD_DIR/main-java/$f" ] || { echo "excluded-sources.txt: no such file: $f" >&2; exit 1; }
  rm -rf "${BUILD_DIR:?}/main-java/$f"; n=$((n + 1))
done < "$BASEDIR/build-tools/excluded-sources.txt"
echo "sources: $(find "$BUILD_DIR/main-java" -name '*.kt' -o -name '*.java' | wc -l) files to compile, $n entries excluded"
