#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (target/classes; androidx.test's on the test one), links
# their res with the app's res and assets by aapt into target/app.ap_ with R for every package,
# and tells Robolectric where that apk and the manifest are.
set -eu
shopt -s nullglob
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  case $aar in */androidx.test.*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.veltenia.wallpaper
END
