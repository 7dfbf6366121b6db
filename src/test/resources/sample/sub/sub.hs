<?xml version="1.0"?>
<helpset>
  <title>Sub Help</title>
  <maps>
    <homeid>extra</homeid>
    <mapref location="map.xml"/>
  </maps>
  <wintype>
    <name>secondary</name>
    <width>50%</width>
    <height>-100</height>
    <x>-10</x>
    <y>10</y>
  </wintype>
  <view>
    <name>subcontents</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>toc.xml</data>
  </view>
</helpset>
