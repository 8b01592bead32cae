#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are listed in target/aars.txt:
# unpacks each into target/aar, puts its classes into target/classes, makes R for the app and every
# library with Debian's aapt, and tells Robolectric where the resource package and the manifest are.
set -euo pipefail
target=$PWD/target
res_dirs=(-S src/main/res)
packages=()
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for file in $(tr ':' ' ' < "$target/aars.txt"); do
  aar=$target/aar/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
    # aapt v1 rejects <id name="x"/> in values files; <item type="id"> means the same.
    [ -d "$aar/res" ] && find "$aar/res" -path '*values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$aar/res" ] && res_dirs+=(-S "$aar/res")
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syromex.camera
PROPS
