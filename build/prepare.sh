#!/bin/sh
# Unpacks the support-library AARs onto the class path and makes R with aapt (see README).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for a in support-v4 appcompat-v7 recyclerview-v7 cardview-v7 monitor; do
  d=$T/aar/$a
  if [ ! -d $d ]; then
    mkdir -p $d && (cd $d && jar xf ../$a.aar)
  fi
done
if [ ! -f $T/classes/android/support/v4/app/Fragment.class ]; then
  for a in support-v4 appcompat-v7 recyclerview-v7 cardview-v7; do
    (cd $T/classes && jar xf ../aar/$a/classes.jar)
  done
  (cd $T/classes && jar xf ../aar/support-v4/libs/internal_impl-23.2.1.jar)
  rm -rf $T/classes/META-INF
  java build/PatchFragment.java $T/classes/android/support/v4/app/Fragment.class
fi
[ -d $T/test-classes/androidx/test ] || (cd $T/test-classes && jar xf ../aar/monitor/classes.jar && rm -rf META-INF)
# Certificate of the server stand-in (stubs/) for the https names in stubs/hosts; the tests trust it (pom argLine).
if [ ! -f $T/stub-trust.jks ]; then
  san=$(awk '!/^#/{printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore $T/stub-server.jks -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias server -keystore $T/stub-server.jks -storepass changeit -file $T/stub-server.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias server -file $T/stub-server.cer -keystore $T/stub-trust.jks -storepass changeit >/dev/null 2>&1
fi
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/aar/appcompat-v7/res -S $T/aar/recyclerview-v7/res -S $T/aar/cardview-v7/res \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
