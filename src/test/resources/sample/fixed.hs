<?xml version="1.0"?>
<helpset>
  <title>Fixed Convention</title>
  <maps>
    <mapref location="html/any" engine="oracle.help.engine.XMLMapFixedConventionEngine" engineParams=".html"/>
  </maps>
</helpset>
