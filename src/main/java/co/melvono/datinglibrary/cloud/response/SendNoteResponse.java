/*
 * Holds a note-send reply with an identifier and a notesDaily count, each with a getter and a
 * setter; notesDaily is a primitive int, so it reads 0 when never set.
 */
package co.melvono.datinglibrary.cloud.response;

public class SendNoteResponse {

	public SuccessResponse success;
	
	public class SuccessResponse {
		protected String identifier;
		protected int notesDaily;
		
		public String getIdentifier() {
			return identifier;
		}
		
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
		
		public int getNotesDaily() {
			return notesDaily;
		}
		
		public void setNotesDaily(int notesDaily) {
			this.notesDaily = notesDaily;
		}
	}
}
