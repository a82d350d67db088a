/* Stand-in for the InMobi adapter's InMobiInitializer (not served here): the bid loaders take one; the InMobi SDK stand-in needs no start-up before a bid load, so it has no members. */
package com.google.ads.mediation.inmobi;

public class InMobiInitializer {
}
