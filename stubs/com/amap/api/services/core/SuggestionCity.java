// Stand-in for AMap search: a city suggested when a POI search finds nothing in the asked city
// (the stand-in's data suggests none).
package com.amap.api.services.core;

public class SuggestionCity {
}
