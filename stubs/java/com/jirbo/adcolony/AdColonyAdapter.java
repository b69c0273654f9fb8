// Stand-in for the AdColony mediation adapter class: the key under which AdColony's request extras go.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
