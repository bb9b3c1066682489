/*
 * Serializes a list of ProfileEntry records through Java's Externalizable. writeExternal writes
 * the entry count as an int and then lets each entry write itself. readExternal reads that count
 * and rebuilds that many entries in the same order, so both methods must stay in step. Each
 * entry's own readExternal and writeExternal do the per-field work.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public final class EntryList implements Externalizable {
    /**
     * Raw list; writeExternal casts every element to ProfileEntry, so any other element throws
     * ClassCastException while writing.
     */
    public ArrayList entries = new ArrayList();

    @Override
    public final void readExternal(ObjectInput aObjectInput) throws IOException {
        // Entries read are appended to whatever the list already holds; a count of 0 or below
        // reads nothing more.
        int rows = aObjectInput.readInt();
        for (int i = 0; i < rows; i++) {
            ProfileEntry profileEntry = new ProfileEntry();
            // Each new entry is reset to nulls, empty strings, zero, false and fresh empty lists
            // before it reads, so any field its readExternal leaves untouched keeps these values.
            profileEntry.generalDesc = null;
            profileEntry.fixedLine = null;
            profileEntry.mobile = null;
            profileEntry.tollFree = null;
            profileEntry.premiumRate = null;
            profileEntry.sharedCost = null;
            profileEntry.personalNumber = null;
            profileEntry.voip = null;
            profileEntry.pager = null;
            profileEntry.uan = null;
            profileEntry.emergency = null;
            profileEntry.voicemail = null;
            profileEntry.shortCode = null;
            profileEntry.standardRate = null;
            profileEntry.carrierSpecific = null;
            profileEntry.smsServices = null;
            profileEntry.noInternationalDialling = null;
            profileEntry.id = "";
            profileEntry.countryCode = 0;
            profileEntry.internationalPrefix = "";
            profileEntry.preferredInternationalPrefix = "";
            profileEntry.nationalPrefix = "";
            profileEntry.preferredExtnPrefix = "";
            profileEntry.nationalPrefixForParsing = "";
            profileEntry.nationalPrefixTransformRule = "";
            profileEntry.sameMobileAndFixedLinePattern = false;
            profileEntry.numberFormat = new ArrayList<>();
            profileEntry.intlNumberFormat = new ArrayList<>();
            profileEntry.mainCountryForCode = false;
            profileEntry.leadingDigits = "";
            profileEntry.mobileNumberPortableRegion = false;
            profileEntry.readExternal(aObjectInput);
            this.entries.add(profileEntry);
        }
    }

    @Override
    public final void writeExternal(ObjectOutput aObjectOutput) throws IOException {
        int rows = this.entries.size();
        aObjectOutput.writeInt(rows);
        for (int i = 0; i < rows; i++) {
            ((ProfileEntry) this.entries.get(i)).writeExternal(aObjectOutput);
        }
    }
}
