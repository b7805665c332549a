#!/usr/bin/env bash
# aar.sh BASEDIR BUILDDIR [EXTRA_R_PACKAGE...] -- run by exec-maven-plugin in generate-sources, right after
# dependency:build-classpath wrote BUILDDIR/aar.list (every resolved AAR, ':'-separated, Maven's order).
#  1. unzips each AAR to BUILDDIR/aars/N; its classes.jar + libs/*.jar go into BUILDDIR/classes, so they are
#     on the compile and test class path (Maven itself leaves AARs off the class path);
#  2. edits each AAR's res/ so Debian's aapt (aapt1) + the API-29 framework-res.apk accept it (fix_res);
#  3. merges the AAR manifests into the app's (tools/ManifestMerge.java) and runs aapt once: app res first,
#     then every AAR's res -> R.java for the app package + BUILDDIR/resources.ap_ (arsc, binary XML, assets);
#  4. writes a tiny R.java per AAR package whose nested classes extend the app's R (same ids; javac stays fast);
#  5. writes BUILDDIR/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
# Needs bash, perl, unzip, java, aapt, /usr/share/android-framework-res/framework-res.apk.
set -euo pipefail
base=$1 out=$2
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "aar.sh: needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
aars=()
[ -s "$out/aar.list" ] && IFS=: read -ra aars <<< "$(cat "$out/aar.list")"

fix_res() { # $1 = an AAR's res dir; edits it in place
  # API 30+ qualified dirs reference @android: things that the API-29 framework-res.apk lacks
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9]|[1-9][0-9]{2,})' -exec rm -rf {} +
  find "$1" -name '*.xml' | perl -0777 -e '
    my @f = split /\n/, <STDIN>; my %m;
    for (grep { m{/values[^/]*/} } @f) { open my $h, "<", $_ or die; my $t = <$h>;
      $m{$1} = $2 while $t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs }
    for my $f (@f) { open my $h, "<", $f or die; my $t = <$h>; close $h; my $o = $t;
      if (%m) { $t =~ s{<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs; 1 while $t =~ s{\@macro/([\w.]+)}{$m{$1} // die "macro $1"}ge }  # aapt2 <macro>: inline
      if ($f =~ m{/values[^/]*/}) {
        $t =~ s{<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)}{<item type="id" name="$1"/>}g;               # aapt2 <id> shorthand
        $t =~ s{<attr\s+(?:format="[^"]*"\s+)?name="(android:[^"]+)"(?:\s+format="[^"]*")?}{<attr name="$1"}g; # android: attr given a format
        $t =~ s{<attr\s+name="android:lStar"\s*/>}{}g;                                                # API-31 attr (androidx.core >= 1.7)
        $t =~ s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g; # fraction-valued dimen
        $t =~ s{(<declare-styleable\b.*?</declare-styleable>)}{my %s; (my $b = $1) =~ s{(\s*<attr\s+name="([^"]+)"[^>]*?/>)}{$s{$2}++ ? "" : $1}ge; $b}gse; # attr twice in a styleable
      } else {
        $t =~ s{"\@id/}{"\@+id/}g;                                                                    # @id/ used before its @+id/
      }
      if ($t ne $o) { open $h, ">", $f or die; print $h $t; close $h }
    }'
}

# 1+2. unpack (only when the AAR list changed)
if ! cmp -s "$out/aar.list" "$out/aars/.list" 2>/dev/null; then
  rm -rf "$out/aars"; mkdir -p "$out/aars" "$out/classes"
  for i in "${!aars[@]}"; do
    d=$out/aars/$i
    unzip -q -o "${aars[$i]}" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes"
    done
    [ -d "$d/res" ] && fix_res "$d/res"
  done
  rm -f "$out/classes/module-info.class"
  cp "$out/aar.list" "$out/aars/.list"
fi

# 3. merged manifest + aapt (only when an input is newer than the output)
res=() pkgs=() assets=() libmanifests=()
[ -d "$base/src/main/res" ] && res+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && assets+=("$base/src/main/assets")
for i in "${!aars[@]}"; do
  d=$out/aars/$i
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=("$d/assets")
  [ -f "$d/AndroidManifest.xml" ] && libmanifests+=("$d/AndroidManifest.xml")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
done
pkgs+=("${@:3}")   # packages of the app's own code that read R under another name
apk=$out/resources.ap_ gen=$out/generated-sources/r merged=$out/merged-manifest/AndroidManifest.xml
inputs=("$manifest" "$out/aars/.list" "$(dirname "$0")")
for x in res assets; do [ -d "$base/src/main/$x" ] && inputs+=("$base/src/main/$x"); done
if [ ! -f "$apk" ] || [ -n "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  rm -rf "$out/merged-assets" "$out/r.tmp"; mkdir -p "$out/merged-assets" "$out/r.tmp"
  java "$(dirname "$0")/ManifestMerge.java" "$merged" "$manifest" "${libmanifests[@]}"
  for a in "${assets[@]}"; do cp -rn "$a/." "$out/merged-assets/"; done
  aapt package -f -m --auto-add-overlay -M "$merged" "${res[@]}" -I "$fw" \
    -A "$out/merged-assets" -J "$out/r.tmp" -F "$apk.tmp" > "$out/aapt.log" 2>&1 || { cat "$out/aapt.log" >&2; exit 1; }
  r=$out/r.tmp/${app_pkg//.//}/R.java
  # nested classes non-final so the libraries' R can extend them; alias the dropped android:lStar index
  perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/;
    s/^(\s*)public static final int ColorStateListItem_lStar\s*=\s*(\d+);/$&\n$1public static final int ColorStateListItem_android_lStar = $2;/' "$r"
  # 4. one small R per AAR package (library bytecode reads e.g. androidx.core.R$styleable.X: resolves via superclass)
  types=$(grep -oE 'public static class \w+ \{' "$r" | awk '{print $4}')
  for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p "$out/r.tmp/${p//.//}"
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done; echo "}"; } > "$out/r.tmp/${p//.//}/R.java"
  done
  # replace generated sources only where changed (keeps javac's stale-source check quiet)
  mkdir -p "$gen"
  (cd "$out/r.tmp" && find . -name R.java) | while read -r f; do
    cmp -s "$out/r.tmp/$f" "$gen/$f" || { mkdir -p "$(dirname "$gen/$f")"; cp "$out/r.tmp/$f" "$gen/$f"; }
  done
  (cd "$gen" && find . -name R.java) | while read -r f; do [ -f "$out/r.tmp/$f" ] || rm "$gen/$f"; done
  mv "$apk.tmp" "$apk"
fi

# 5. Robolectric's build-system API (org.robolectric.internal.DefaultManifestFactory reads exactly these keys)
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$merged" "$apk" "$app_pkg" \
  > "$out/test-classes/com/android/tools/test_config.properties"
