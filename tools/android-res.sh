#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar, links the app's resources with theirs by
# Debian's aapt (R for the app and each library package), and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-jars $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -p "$aar" classes.jar > $T/aar-jars/$n.jar
  mkdir -p $T/aar-res/$n
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$n 2>/dev/null || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$n/AndroidManifest.xml | head -1)
  if [ -d $T/aar-res/$n/res ]; then
    # Debian's aapt reads ids declared as <item type="id">, not the newer <id> tag.
    find $T/aar-res/$n/res -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $T/aar-res/$n/res"
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
# SmartRefreshLayout 2.x names the support library: rename to androidx as Jetifier would.
JJ=$(ls $T/jarjar/*.jar | tr '\n' ':')
for j in $T/aar-jars/refresh-*.jar; do
  java -cp "$JJ" org.pantsbuild.jarjar.Main process tools/jetify-rules.txt "$j" "$j.tmp" && mv "$j.tmp" "$j"
done
echo "$PKGS" > $T/aar-packages.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) -I $FW -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$PKGS"
# The first commit keeps its own copy of the Manifest class that aapt writes for the permission.
rm -f $T/generated-sources/r/com/example/zgwuliupingtai/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.example.zgwuliupingtai
PROPS
