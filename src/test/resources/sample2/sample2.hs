<?xml version="1.0"?>
<helpset>
  <title>Second Sample</title>
  <maps>
    <homeid>welcome</homeid>
    <mapref location="map.xml"/>
  </maps>
  <view>
    <name>contents</name>
    <label>Contents</label>
    <type>oracle.help.navigator.tocNavigator.TOCNavigator</type>
    <data>toc.xml</data>
  </view>
</helpset>
