#!/bin/bash -e
# Prepares build/all.jar (the AARs' classes and the R classes) and build/res.ap_ (the resources
# that Robolectric reads), then runs Maven with the given arguments, or `test`.
dpkg -s aapt android-framework-res >/dev/null 2>&1 || { apt-get update -qq; apt-get install -yqq aapt android-framework-res; }
B=$PWD/build; rm -rf $B; mkdir -p $B/l $B/r $B/c/com/android/tools
x(){ t=$1; shift; for d; do [[ $d = *:*:* ]] || d=androidx.${d%%:*}:$d; IFS=: read g a v <<<$d
D+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done; }
# a:v means androidx.a:a:v
x aar activity:1.0.0 androidx.annotation:annotation-experimental:1.0.0 appcompat:1.2.0 androidx.appcompat:appcompat-resources:1.2.0
x aar androidx.arch.core:core-runtime:2.0.0 cardview:1.0.0 coordinatorlayout:1.1.0 core:1.3.1 cursoradapter:1.0.0 customview:1.0.0
x aar drawerlayout:1.0.0 exifinterface:1.0.0 fragment:1.1.0 interpolator:1.0.0 androidx.lifecycle:lifecycle-livedata:2.0.0
x aar androidx.lifecycle:lifecycle-livedata-core:2.0.0 androidx.lifecycle:lifecycle-runtime:2.1.0 androidx.lifecycle:lifecycle-viewmodel:2.1.0
x aar loader:1.0.0 recyclerview:1.1.0 savedstate:1.0.0 transition:1.2.0 vectordrawable:1.1.0 androidx.vectordrawable:vectordrawable-animated:1.1.0
x aar versionedparcelable:1.1.0 viewpager:1.0.0 viewpager2:1.0.0 com.google.android.material:material:1.2.1 com.airbnb.android:lottie:3.4.2
x aar com.facebook.shimmer:shimmer:0.5.0 com.github.bumptech.glide:glide:4.11.0 com.github.bumptech.glide:gifdecoder:4.11.0
x aar com.intuit.sdp:sdp-android:1.0.6 com.squareup.picasso:picasso:2.8 androidx.test:monitor:1.8.0
x jar annotation:1.1.0 collection:1.1.0 androidx.arch.core:core-common:2.1.0 androidx.lifecycle:lifecycle-common:2.1.0
x jar com.github.bumptech.glide:annotations:4.11.0 com.github.bumptech.glide:disklrucache:4.11.0 com.squareup.okhttp3:okhttp:3.10.0 com.squareup.okio:okio:1.17.4
echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>$D</dependencies></project>" >$B/pom.xml
mvn -q -B -f $B/pom.xml dependency:copy-dependencies -DoutputDirectory=$B/l
cd $B/l; for f in *.aar; do unzip -qo $f -d ${f%.aar}; done
for j in *.jar */classes.jar; do unzip -qo $j -d $B/c; done
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $(printf -- '-S %s ' */res) \
 -I /usr/share/android-framework-res/framework-res.apk -J $B/r -F $B/res.ap_ --extra-packages \
 $(for d in */; do [ -s $d/R.txt ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; done | sort -u | paste -sd:)
javac -nowarn -d $B/c $(find $B/r -name R.java)
echo android_resource_apk=$B/res.ap_ >$B/c/com/android/tools/test_config.properties
jar cfM $B/all.jar -C $B/c .
cd ../..; mvn -q -B ${@:-test}
