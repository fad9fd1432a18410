#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the AARs that Maven copied to target/aar-files,
# their classes.jar and libs/*.jar into target/aar-classes (the pom puts that on the class path), and links
# src/main/AndroidManifest.xml and src/main/res with the AARs' res/ through Debian's aapt against
# framework-res.apk. It writes R.java for com.cyvonex.app, a small R extending it for every library
# package and every package whose R the code names (but those that have an R.java in the tree), and the
# resource package that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-classes $T/classes $T/generated-sources/r
# unzip exits 11 where an exclude pattern matched nothing, 1 on a warning (agora's classes.jar is empty)
unz() { local r=0; unzip -qo "$@" 2>/dev/null || r=$?; [ $r -eq 0 ] || [ $r -eq 1 ] || [ $r -eq 11 ]; }

# Two AARs built on the old support library are used with androidx: the jetifier (its jars copied by the
# pom to $T/jetifier) rewrites them to androidx before they are unpacked, again whenever Maven copies them anew
jcp=$(ls $T/jetifier/*.jar 2>/dev/null | paste -sd: -)
for n in rxlifecycle-components-2.2.2 library-0.4.3; do
  f=$T/aar-files/$n.aar; mark=$T/aar-files/.$n.jetified
  if [ -f "$f" ] && [ ! "$mark" -nt "$f" ]; then
    out=$(java -cp "$jcp" build/Jetify.java "$f" "$f.tmp" 2>&1) || { echo "$out" >&2; exit 1; }
    mv "$f.tmp" "$f"
    rm -rf "$T/aar/$n"; touch "$mark"
  fi
done

for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked4" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unz "$f" -x 'jni/*' -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" -d $T/aar-classes
    done
    # aapt (v1) knows <item type="id"> where the AARs, made for aapt2, write <id>
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec \
      sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    touch "$d/.unpacked4"
  fi
done

res=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  # the old support library's attributes clash with androidx's: its R is made from androidx's
  case "$pkg" in android.support.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
# aapt (v1) wants an id declared before a layout names it with @id/ ahead of its @+id/
mkdir -p $T/res-ids/values
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  printf '%s\n' "${res[@]}" | grep -v '^-S$' | xargs grep -rhoE '@\+id/[A-Za-z0-9_]+' | sort -u | sed -E 's|@\+id/(.*)|    <item type="id" name="\1"/>|'
  echo '</resources>'; } > $T/res-ids/values/ids.xml
res+=(-S $T/res-ids)
# R packages that the code imports or names in full
pkgs+=($(grep -rhoE '(^import |[^.A-Za-z0-9_])([a-z][a-z0-9_]*\.)+R(\.[a-z]+)?([.;]|$)' --include=*.java --include=*.kt \
          $T/src-in $T/stubs-in 2>/dev/null | sed -E 's/^import //; s/^[^a-z]//; s/\.R(\.[a-z]+)?[.;]?$//' | sort -u || true))
# packages whose files name a bare R of their own package
pkgs+=($(grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|mipmap|raw|xml|integer|bool|plurals|animator|font|menu)\b' \
          --include=*.java --include=*.kt $T/src-in $T/stubs-in 2>/dev/null | xargs -r sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' | sort -u || true))
# packages whose R.java stands in the tree keep theirs
own=(-e com.cyvonex.app -e android $(cd $T/src-in && find . -name R.java | sed 's|^\./||; s|/R\.java$||; s|/|.|g; s|^|-e |'))

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_

# Each other package gets an R whose inner classes extend the app's, so that its fields resolve to the
# app's ids both when the code is compiled and when a library's classes look them up at run time.
main=$T/generated-sources/r/com/cyvonex/app/R.java
sed -i 's/public static final class /public static class /' $main
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' $main)
for p in $(printf '%s\n' "${pkgs[@]}" | grep -vxF "${own[@]}" | sort -u); do
  d=$T/generated-sources/r/${p//.//}; mkdir -p $d
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "    public static final class $t extends com.cyvonex.app.R.$t {}"; done
    echo "}"; } > $d/R.java
done

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cyvonex.app
PROPS
