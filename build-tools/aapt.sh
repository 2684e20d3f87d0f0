#!/usr/bin/env bash
# Compiles the app's and every AAR's resources with Debian's aapt (v1) for Robolectric's
# binary-resources mode, and generates R (+ R2 for ButterKnife) classes.
# Usage: aapt.sh <repo root> <module build dir>
#   in:  <root>/src/main/{AndroidManifest.xml,res,assets}, <build>/aar/*.aar, sources in <root>/src/main/java and <root>/stubs
#   out: <build>/aapt/{AndroidManifest.xml,resources.ap_}, <build>/generated-sources/r/**/R.java, R2.java (packages
#        the sources use), <build>/generated-sources/r-aar/**/R.java (the other AAR packages)
set -euo pipefail
ROOT=${1:?root}; OUT=${2:?builddir}
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$OUT/generated-sources/r-aar" "$OUT/aapt" "$OUT/aar-res"; mkdir -p "$GEN" "$OUT/aapt" "$OUT/aar-res"

# 1. res/ of every AAR, patched for aapt v1
RES_ARGS=(-S "$ROOT/src/main/res"); PKGS=()
for a in "$OUT"/aar/*.aar; do
  d=$OUT/aar-res/$(basename "$a" .aar)
  unzip -q -o "$a" AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects:
    #  <id name="x"/>                          -> <item type="id" name="x"/>
    #  <attr format="..." name="android:foo"/> -> <attr name="android:foo"/> (no re-declaring framework attrs)
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    RES_ARGS+=(-S "$d/res")
  fi
done

# 2. packages whose R / R2 the app's sources use: "import a.b.R", "a.b.R.id.x", or a bare "R.id.x" in package a.b
SRCS=(); for s in "$ROOT/src/main/java" "$ROOT/stubs/libs"; do [ -d "$s" ] && SRCS+=("$s"); done
used() { # $1 = R | R2
  grep -rhoE --include='*.java' --include='*.kt' "^[[:space:]]*import[[:space:]]+[A-Za-z0-9_.]+\.$1([[:space:]]+as[[:space:]]+[A-Za-z0-9_]+)?[[:space:]]*;?[[:space:]]*$" "${SRCS[@]}" \
    | sed -E "s/^[[:space:]]*import[[:space:]]+([A-Za-z0-9_.]+)\.$1.*/\1/" || true
  grep -rhoE --include='*.java' --include='*.kt' "[a-z][A-Za-z0-9_]*(\.[a-z][A-Za-z0-9_]*)+\.$1\.[a-z]+\." "${SRCS[@]}" \
    | sed -E "s/\.$1\.[a-z]+\.$//" | grep -v '^android$' || true
  grep -rlE --include='*.java' --include='*.kt' "(^|[^.A-Za-z0-9_])$1\.[a-z]+\." "${SRCS[@]}" | while read -r f; do
    grep -qE "^[[:space:]]*import[[:space:]]+[A-Za-z0-9_.]+\.$1\b" "$f" \
      || sed -nE 's/^[[:space:]]*package[[:space:]]+([A-Za-z0-9_.]+).*/\1/p' "$f" | head -1
  done || true
}
R2_PKGS=$(used R2 | sort -u)
APP_PKGS=$( (used R; echo "$R2_PKGS") | sed '/^$/d' | sort -u)

# 3. "merged" manifest: what Gradle would inject. Robolectric reads targetSdkVersion from this
#    text file (android_merged_manifest), PackageInfo.versionName from the apk.
MAN=$OUT/aapt/AndroidManifest.xml
cp "$ROOT/src/main/AndroidManifest.xml" "$MAN"
grep -q '<uses-sdk' "$MAN" || sed -i "/<application/i\    <uses-sdk android:minSdkVersion=\"${MIN_SDK:-21}\" android:targetSdkVersion=\"${TARGET_SDK:-29}\" />" "$MAN"
grep -q 'android:versionName' "$MAN" || sed -i "0,/<manifest /s//<manifest android:versionCode=\"${VERSION_CODE:-1}\" android:versionName=\"${VERSION_NAME:-1.0}\" /" "$MAN"
MAIN_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAN" | head -1)

# 4. one aapt run: resources.ap_ + R.java for the main package and every --extra-packages one
ASSET_ARGS=(); [ -d "$ROOT/src/main/assets" ] && ASSET_ARGS=(-A "$ROOT/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" $APP_PKGS | grep -vxF "$MAIN_PKG" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$MAN" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FW" -J "$GEN" --extra-packages "$EXTRA" -F "$OUT/aapt/resources.ap_"

# 5. aapt's R.java is mostly javadoc: strip block comments before javac/kotlinc read it
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
# 6. R2 (ButterKnife): a copy of R; aapt v1 fields are already static final
for p in $R2_PKGS; do
  r=$GEN/${p//.//}/R.java
  sed -e 's/^public final class R {/public final class R2 {/' "$r" > "${r%R.java}R2.java"
done
# 7. R of the AAR packages the sources do not name: only javac needs them, kapt and kotlinc need not parse them
for p in "${PKGS[@]}"; do
  case " $MAIN_PKG $(echo $APP_PKGS) " in *" $p "*) continue ;; esac
  [ -f "$GEN/${p//.//}/R.java" ] || continue
  mkdir -p "$OUT/generated-sources/r-aar/${p//.//}" && mv "$GEN/${p//.//}/R.java" "$OUT/generated-sources/r-aar/${p//.//}/"
done
echo "aapt: $((${#RES_ARGS[@]}/2)) res dirs; R for ${#PKGS[@]} AAR packages and (main, used by sources) $(echo $MAIN_PKG $APP_PKGS | tr " " "\n" | sort -u | paste -sd" "); R2 for $(echo $R2_PKGS)"
