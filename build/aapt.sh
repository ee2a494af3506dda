#!/bin/sh
# Run by Maven (generate-sources): unpacks each target/aars/X.aar into target/aars/X
# and its classes into target/classes (both only when the aar changed), then aapt
# compiles src/main/res with the libraries' res into target/resources.ap_ and one R
# class per library into target/generated-sources/r (only when an input changed).
set -e
cd "$(dirname "$0")/../target"
mkdir -p classes generated-sources/r
S= P=
for a in aars/*.aar; do
  d=${a%.aar} s=$(cksum < "$a")
  if [ "$s" != "$(cat "$d.sum" 2>/dev/null)" ]; then
    rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../../$a")
    [ ! -f "$d/classes.jar" ] || (cd classes && jar xf "../$d/classes.jar")
    echo "$s" > "$d.sum"
  fi
  [ -s "$d/R.txt" ] || continue
  [ ! -d "$d/res" ] || S="$S -S $d/res"
  P="$P:$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
[ ! -f resources.ap_ ] || [ -n "$(find ../src/main/res ../src/main/AndroidManifest.xml aars/*.sum -newer resources.ap_)" ] || exit 0
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -J generated-sources/r -F resources.ap_
