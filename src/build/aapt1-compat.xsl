<?xml version="1.0" encoding="utf-8"?>
<!-- Rewrites an AAR's res/values*/*.xml (written for aapt2) into what Debian's aapt (aapt1) accepts. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="utf-8"/>

  <!-- identity -->
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <!-- aapt2 shorthand <id name="x"/>: aapt1 says "Found tag id where item is expected" -->
  <xsl:template match="/resources/id" priority="2">
    <item type="id" name="{@name}"/>
  </xsl:template>

  <!-- a second <attr> of the same name in one styleable: aapt1 says "has already been defined" -->
  <xsl:template match="declare-styleable/attr[@name = preceding-sibling::attr/@name]" priority="3"/>

  <!-- a framework attr used in a styleable must not be re-declared with a format/values.
       Framework attrs newer than API 29 (Debian's framework-res.apk) are unknown to aapt ("unable to find
       attribute android:lStar", androidx.core >= 1.7): they become app attrs named android_X, which keeps
       the R.styleable.<Styleable>_android_X index that the AAR's code reads. Add more names as needed. -->
  <xsl:template match="declare-styleable/attr[starts-with(@name, 'android:')]" priority="2">
    <xsl:variable name="local" select="substring-after(@name, 'android:')"/>
    <xsl:choose>
      <xsl:when test="$local = 'lStar'">
        <attr name="android_{$local}" format="float"/>
      </xsl:when>
      <xsl:otherwise>
        <attr name="{@name}"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- percentage dimens (material >= 1.6): aapt1 says "Fraction types not allowed" -->
  <xsl:template match="/resources/dimen[contains(., '%')]" priority="2">
    <item name="{@name}" type="dimen" format="fraction"><xsl:value-of select="."/></item>
  </xsl:template>

  <!-- aapt2-only elements -->
  <xsl:template match="/resources/macro | /resources/overlayable | /resources/staging-public-group | /resources/staging-public-group-final" priority="2"/>
</xsl:stylesheet>
