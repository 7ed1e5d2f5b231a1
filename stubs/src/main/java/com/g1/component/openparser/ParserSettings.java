// Stand-in for the host grammar engine's settings; the stand-in engine has none.
package com.g1.component.openparser;

public class ParserSettings {
}
