<?xml version="1.0" encoding="UTF-8"?>
<helpset>
  <title>Sample Help</title>
  <maps>
    <homeid>intro</homeid>
    <mapref location="map.xml"/>
    <mapref location="old.map"/>
    <mapref location="conv.xml" engine="oracle.help.engine.XMLMapConventionEngine" engineParams=".html"/>
  </maps>
  <links>
    <linkref location="links.xml"/>
  </links>
  <wintype default="true">
    <name>main</name>
    <width>640</width>
    <height>480</height>
    <x>40</x>
    <y>30</y>
    <title>Sample Help Topic</title>
    <textfg>#000080</textfg>
    <linkfg>#008000</linkfg>
    <bg>#FFFFF0</bg>
  </wintype>
  <view>
    <name>contents</name>
    <label>Contents</label>
    <type>oracle.help.navigator.tocNavigator.TOCNavigator</type>
    <data engine="oracle.help.engine.XMLTOCEngine">toc.xml</data>
  </view>
  <view>
    <name>index</name>
    <label>Index</label>
    <title>Sample Help</title>
    <type>oracle.help.navigator.keywordNavigator.KeywordNavigator</type>
    <data>index.xml</data>
  </view>
  <view>
    <name>search</name>
    <label>Search</label>
    <title>Sample Help</title>
    <type>oracle.help.navigator.searchNavigator.SearchNavigator</type>
    <data>sample.idx</data>
  </view>
  <subhelpset location="sub/sub.hs"/>
</helpset>
