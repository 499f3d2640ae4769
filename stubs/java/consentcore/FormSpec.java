// Stand-in for the consent SDK's description of the form to show.
package consentcore;

public final class FormSpec {
}
