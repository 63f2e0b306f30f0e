#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the built sources, puts the AARs'
# classes on the class path and makes R and the resource package with Debian's aapt.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=target

# 1. The first commit's sources, less the left-out list (one path a line).
rm -rf "$target/src"
mkdir -p "$target/src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') \
  | grep -vxF -f <(sed -e 's|^src/main/java/||' -e '/^$/d' left-out.txt) \
  | tar -C src/main/java -cf - -T - | tar -C "$target/src" -xf -

# 2. Each AAR unpacked; its classes.jar (and its libs/) into the class output.
# A clean class output each build: no class of a source now left out may linger.
rm -rf "$target/classes"; mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  # Debian's aapt reads no <id> tag: the same id as an item.
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' \
    -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
done
for aar in "$target"/test-aar/*.aar; do
  unzip -p "$aar" classes.jar > "${aar%.aar}.jar"
done
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
done

# 3. R.java for the app and each library package, and the resource package Robolectric loads.
res_args=(); packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework_res" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# 4. Where Robolectric finds the manifest and the resource package.
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.itv.tv.platform
PROPS

# 5. The stubs/ backend's TLS key pair (self-signed, CN=localhost), made once, and a trust store
#    holding its certificate for the test JVM.
if [ ! -f "$target/stub-backend.p12" ]; then
  keytool -genkeypair -alias stub-backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
    -keystore "$target/stub-backend.p12" -storepass stub-backend -keypass stub-backend
  rm -f "$target/stub-backend-trust.p12"
fi
if [ ! -f "$target/stub-backend-trust.p12" ]; then
  keytool -exportcert -rfc -alias stub-backend -keystore "$target/stub-backend.p12" \
    -storepass stub-backend -file "$target/stub-backend.crt"
  keytool -importcert -noprompt -alias stub-backend -file "$target/stub-backend.crt" -storetype PKCS12 \
    -keystore "$target/stub-backend-trust.p12" -storepass stub-backend
fi
