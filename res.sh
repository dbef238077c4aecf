#!/usr/bin/env bash
# Run by the pom at generate-sources: unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes, mends the library resource syntax that Debian's aapt 1 rejects, and
# links src/main/res with theirs into target/app.ap_ and one R under target/r.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x r && mkdir -p aar-x r classes
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  [ -d "$dir/res" ] || continue
  rm -rf "$dir"/res/*-v31
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
  find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F app.ap_ -J r
# One R for all: each library's R extends the app's, whose inner classes are made open for it.
app=r/com/cyrerel/pharmacy/R.java
sed -i 's/public static final class/public static class/' "$app"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app")
for package in "${packages[@]}"; do
  mkdir -p "r/${package//.//}"
  { echo "package $package; public final class R {"
    for type in $types; do echo "public static class $type extends com.cyrerel.pharmacy.R.$type {}"; done
    echo "}"; } > "r/${package//.//}/R.java"
done
