#!/bin/bash
# Android resource step for a Maven build without the Android SDK (run by maven-antrun-plugin
# in generate-sources):
#   build/aapt.sh <project.basedir> <project.build.directory> <framework-res.apk> <app package>
# Input : target/aar-files/main/*.aar  main-scope AARs copied by maven-dependency-plugin
#         target/aar-files/test/*.aar  test-scope AARs (androidx.test:monitor, ...)
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Output: target/classes/...           every main AAR's classes.jar (and libs/*.jar) unzipped
#         target/test-classes/...      every test AAR's classes.jar unzipped
#         target/generated-sources/r/  R.java (final ids) for the app package and for every
#                                      library package whose bytecode reads its own R
#         target/resources.ap_         the linked resource apk that Robolectric loads
set -euo pipefail
BASE=$1; OUT=$2; FW=$3; APP_PKG=$4
APK="$OUT/resources.ap_"; RDIR="$OUT/generated-sources/r"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# Up to date? Then leave R.java alone so maven-compiler-plugin does not recompile everything.
INPUTS=("$BASE/src/main/AndroidManifest.xml" "$OUT/aar-files" "$0")
for d in res assets; do [ -d "$BASE/src/main/$d" ] && INPUTS+=("$BASE/src/main/$d"); done
STAMPS=("$OUT/classes/.aar-classes" "$OUT/test-classes/.aar-classes")
if [ -f "$APK" ] && [ -d "$RDIR" ] && [ -f "${STAMPS[0]}" ] && [ -f "${STAMPS[1]}" ] &&
   [ -z "$(find "${INPUTS[@]}" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi

unzip_classes() { # jar dest; exit code 11 = nothing left to extract (the jar holds only META-INF)
  local rc=0; unzip -qo "$1" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || rc=$?
  [ $rc = 0 ] || [ $rc = 11 ] || { echo "unzip $1 failed ($rc)" >&2; exit 1; }
}

# 1. Unzip every AAR into target/aars/<file>/ or target/test-aars/<file>/.
for kind in main test; do
  dest="$OUT/aars"; [ $kind = test ] && dest="$OUT/test-aars"
  rm -rf "$dest"; mkdir -p "$dest"
  for f in "$OUT"/aar-files/$kind/*.aar; do
    [ -f "$f" ] && unzip -qo "$f" -d "$dest/$(basename "$f" .aar)"
  done
done

# 2. Classes: main AARs into target/classes, test AARs into target/test-classes.
mkdir -p "$OUT/classes" "$OUT/test-classes"
for d in "$OUT"/aars/*/ "$OUT"/test-aars/*/; do
  [ -d "$d" ] || continue
  cls="$OUT/classes"; case "$d" in "$OUT"/test-aars/*) cls="$OUT/test-classes";; esac
  [ -f "$d/classes.jar" ] && unzip_classes "$d/classes.jar" "$cls"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip_classes "$j" "$cls"; done
done
touch "${STAMPS[@]}"

# 3. Resource dirs, ordered so dependents come before their dependencies (aapt v1: the first
#    -S that defines a resource wins). A library's R.txt lists its own and all its dependencies'
#    resources, so the larger R.txt goes first.
RES_DIRS=(); PKGS=()
for d in $(for a in "$OUT"/aars/*/; do [ -d "$a" ] || continue; n=0; [ -f "$a/R.txt" ] && n=$(wc -l < "$a/R.txt"); echo "$n $a"; done | sort -rn | cut -d' ' -f2-); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  # Library R classes are not in classes.jar: generate one only where bytecode reads it.
  if grep -rqaF --include='*.class' --exclude='R.class' --exclude='R$*.class' \
       "$(echo "$pkg" | tr . /)/R\$" "$OUT/classes"; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# 4. Link. No --non-constant-id: R fields stay final, as switch/case and @Bind(R.id.x) need.
rm -rf "$RDIR"; mkdir -p "$RDIR"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA_ARG=(); [ -n "$EXTRA" ] && EXTRA_ARG=(--extra-packages "$EXTRA")
echo "aapt: linking $(( ${#RES_DIRS[@]} / 2 )) library res dirs; extra R packages: ${EXTRA:-none}"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${APP_RES[@]}" "${RES_DIRS[@]}" "${ASSETS[@]}" \
  -I "$FW" \
  "${EXTRA_ARG[@]}" \
  -J "$RDIR" \
  -F "$APK"
