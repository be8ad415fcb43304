/*
 * Client-side wrappers that call named server methods over a DSRESTConnection, with one public
 * Java method for each server method. Every wrapper runs the same fixed sequence: get a command
 * from the connection, set GET or POST, set the method text, and prepare the command with a cached
 * parameter description. It then writes the arguments by slot index, executes, and reads results
 * back by slot index. Wrappers whose description has entries marked 3 return a small holder class
 * filled after execute, while the others return a single result directly or nothing. Between
 * calls, the only state kept is each wrapper's cached description array and the connection handed
 * to DSAdmin at construction.
 */
package com.embarcadero.javaandroid;

/**
 * A container only: every member of this outer class sits in the nested TServerMethods1.
 */
public class DSProxy {
	/**
	 * Each server method appears here as a pair: a lazily built parameter description and a public
	 * wrapper. The wrapper writes its arguments by position, runs the command, and reads results
	 * by those same positions. The description order, the setter indexes and the getter indexes
	 * must therefore change together; shifting one entry without the others sends or reads the
	 * wrong value.
	 */
	public static class TServerMethods1 extends DSAdmin {
		/**
		 * The connection given here goes to DSAdmin. Each wrapper below reaches it only through
		 * the inherited getConnection(), both to create its command and to execute it.
		 */
		public TServerMethods1(DSRESTConnection conn) {
			super(conn);
		}
		
		/**
		 * Stays null until the first call of the matching wrapper on this instance, then holds the
		 * same array for every later call.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_DSServerModuleCreate_Metadata = null;
		
		/**
		 * Built on the first call and reused by every later call on this instance. Each entry
		 * holds a name, two numeric codes and a type name. In every array in this class, entries
		 * with 1 are only written before execute. Entries with 3 are written before execute and
		 * read back after it. Where there is a result, it is a single unnamed entry with 4, placed
		 * last, and it is only read back.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_DSServerModuleCreate_Metadata() {
			// Nothing in this class sets the field back to null, so after the first build, later
			// calls go straight to the return.
			if(TServerMethods1_DSServerModuleCreate_Metadata == null) {
				TServerMethods1_DSServerModuleCreate_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
				};
			}
			// Returns the cached array itself rather than a new one, so every command prepared for
			// this method on this instance receives the same object.
			return TServerMethods1_DSServerModuleCreate_Metadata;
		}
		
		/**
		 * Sender is written with SetAsJSONValue while its description names the type "TObject".
		 * The description has no entry marked 4, which matches the void return.
		 */
		public void DSServerModuleCreate(TJSONObject Sender) throws DBXException {
			// Each call asks the connection for a command and holds it only in this local
			// variable. No command is stored on the instance between calls.
			DSRESTCommand cmd = getConnection().CreateCommand();
			// Every wrapper in this class that carries a JSON argument uses POST; all the others
			// use GET.
			cmd.setRequestType(DSHTTPRequestType.POST);
			// Names the server method to call. A rename on the server side must be mirrored in
			// this text.
			cmd.setText("TServerMethods1.DSServerModuleCreate");
			// Parameters are addressed by their index in this description, so prepare comes before
			// the first getParameter call.
			cmd.prepare(get_TServerMethods1_DSServerModuleCreate_Metadata());
			// Index 0 is the only entry in the description, so this is the one value the request
			// carries.
			cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
			// Nothing is read back after execute. If execute throws, the DBXException propagates
			// to the caller.
			getConnection().execute(cmd);
		}
		
		/**
		 * Cache for the DSServerModuleDestroy description. It stays null until that wrapper first
		 * runs on this instance.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_DSServerModuleDestroy_Metadata = null;
		
		/**
		 * Builds an array with the same content as the DSServerModuleCreate one but keeps it in
		 * its own field, so editing one description leaves the other untouched.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_DSServerModuleDestroy_Metadata() {
			if(TServerMethods1_DSServerModuleDestroy_Metadata == null) {
				TServerMethods1_DSServerModuleDestroy_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
				};
			}
			return TServerMethods1_DSServerModuleDestroy_Metadata;
		}
		
		/**
		 * Same shape as DSServerModuleCreate; only the method text differs.
		 */
		public void DSServerModuleDestroy(TJSONObject Sender) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.DSServerModuleDestroy");
			cmd.prepare(get_TServerMethods1_DSServerModuleDestroy_Metadata());
			cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
			// The description has no result entry, so execute is the last step. The method returns
			// as soon as execute completes without throwing.
			getConnection().execute(cmd);
		}
		
		/**
		 * Cache for the two-entry ConvertDateTime description, filled on first use.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ConvertDateTime_Metadata = null;
		
		/**
		 * Slot 0 is the input string and slot 1 the result. Inserting another entry before the
		 * result would move the getter index in ConvertDateTime from 1 to 2.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ConvertDateTime_Metadata() {
			if(TServerMethods1_ConvertDateTime_Metadata == null) {
				TServerMethods1_ConvertDateTime_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("sDateTime", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 11, "TDateTime")
				};
			}
			return TServerMethods1_ConvertDateTime_Metadata;
		}
		
		/**
		 * The string at slot 0 is sent as given, and the server's result is read from slot 1 as a
		 * java.util.Date. How the string is interpreted is decided by the server.
		 */
		public java.util.Date ConvertDateTime(String sDateTime) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ConvertDateTime");
			cmd.prepare(get_TServerMethods1_ConvertDateTime_Metadata());
			// SetAsString matches the "string" entry at slot 0. The value is not checked or
			// trimmed here before it is sent.
			cmd.getParameter(0).getValue().SetAsString(sDateTime);
			getConnection().execute(cmd);
			// GetAsDateTime matches the "TDateTime" type of the result entry. A different getter
			// on slot 1 would no longer agree with the description.
			return cmd.getParameter(1).getValue().GetAsDateTime();
		}
		
		/**
		 * Cache for the result-only GetGMTDateTime description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetGMTDateTime_Metadata = null;
		
		/**
		 * A single result entry and no inputs, so the wrapper writes nothing between prepare and
		 * execute.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetGMTDateTime_Metadata() {
			if(TServerMethods1_GetGMTDateTime_Metadata == null) {
				TServerMethods1_GetGMTDateTime_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("", 4, 11, "TDateTime")
				};
			}
			return TServerMethods1_GetGMTDateTime_Metadata;
		}
		
		/**
		 * Takes no arguments, so the result is the only entry and sits at index 0.
		 */
		public java.util.Date GetGMTDateTime() throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetGMTDateTime");
			cmd.prepare(get_TServerMethods1_GetGMTDateTime_Metadata());
			getConnection().execute(cmd);
			// The returned Date comes only from what execute left in slot 0; no local clock is
			// read anywhere in this wrapper.
			return cmd.getParameter(0).getValue().GetAsDateTime();
		}
		
		/**
		 * Cache for the GeneratePassword description, built on the first call.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GeneratePassword_Metadata = null;
		
		/**
		 * One "string" result entry and no inputs, the same shape as the GetDateTime description.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GeneratePassword_Metadata() {
			if(TServerMethods1_GeneratePassword_Metadata == null) {
				TServerMethods1_GeneratePassword_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_GeneratePassword_Metadata;
		}
		
		/**
		 * Takes no arguments. The string result is at index 0.
		 */
		public String GeneratePassword() throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GeneratePassword");
			cmd.prepare(get_TServerMethods1_GeneratePassword_Metadata());
			getConnection().execute(cmd);
			// Returns the server's string unchanged. Nothing here checks its length or content.
			return cmd.getParameter(0).getValue().GetAsString();
		}
		
		/**
		 * Cache for the four-entry RegisterCrammerDevice description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_RegisterCrammerDevice_Metadata = null;
		
		/**
		 * Three inputs followed by the integer result. The two "string" entries sit side by side
		 * at slots 1 and 2, so exchanging their setters would still compile but would send the
		 * device IDs in the wrong order.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_RegisterCrammerDevice_Metadata() {
			if(TServerMethods1_RegisterCrammerDevice_Metadata == null) {
				TServerMethods1_RegisterCrammerDevice_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("sOldCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_RegisterCrammerDevice_Metadata;
		}
		
		/**
		 * Three inputs go in slots 0 to 2, in the same order as the Java arguments, and the
		 * integer result is at slot 3.
		 */
		public int RegisterCrammerDevice(int iMyCrammerKey, String sCrammerDeviceID, String sOldCrammerDeviceID) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.RegisterCrammerDevice");
			cmd.prepare(get_TServerMethods1_RegisterCrammerDevice_Metadata());
			// Slot 0 takes the integer key through SetAsInt32, matching its "Integer" entry.
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			// The current device ID goes to slot 1 and the old one to slot 2. Both are String, so
			// the compiler cannot catch a mix-up of these two lines.
			cmd.getParameter(1).getValue().SetAsString(sCrammerDeviceID);
			cmd.getParameter(2).getValue().SetAsString(sOldCrammerDeviceID);
			getConnection().execute(cmd);
			// The integer at slot 3 is returned as is. Any meaning of its value is left to the
			// caller.
			return cmd.getParameter(3).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the UnRegisterCrammerDevice description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_UnRegisterCrammerDevice_Metadata = null;
		
		/**
		 * Same first two entries as RegisterCrammerDevice but without the old device ID, so the
		 * result sits one slot earlier, at 2.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_UnRegisterCrammerDevice_Metadata() {
			if(TServerMethods1_UnRegisterCrammerDevice_Metadata == null) {
				TServerMethods1_UnRegisterCrammerDevice_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_UnRegisterCrammerDevice_Metadata;
		}
		
		/**
		 * Two inputs in slots 0 and 1. The result is at slot 2.
		 */
		public int UnRegisterCrammerDevice(int iMyCrammerKey, String sCrammerDeviceID) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.UnRegisterCrammerDevice");
			cmd.prepare(get_TServerMethods1_UnRegisterCrammerDevice_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsString(sCrammerDeviceID);
			getConnection().execute(cmd);
			// Index 2 equals the number of entries before the result. In every description in this
			// class the result is last, so its index always equals the input count, which gives a
			// quick check after editing a description.
			return cmd.getParameter(2).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetJSONObject description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetJSONObject_Metadata = null;
		
		/**
		 * Slot 0 is typed "TJSONObject" here, while the DSServerModule descriptions use "TObject"
		 * for the same SetAsJSONValue call.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetJSONObject_Metadata() {
			if(TServerMethods1_GetJSONObject_Metadata == null) {
				TServerMethods1_GetJSONObject_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetJSONObject_Metadata;
		}
		
		/**
		 * Sends MyObject and returns the server's integer result from slot 1. Nothing else comes
		 * back, whatever the name suggests.
		 */
		public int GetJSONObject(TJSONObject MyObject) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.GetJSONObject");
			cmd.prepare(get_TServerMethods1_GetJSONObject_Metadata());
			// Slot 0 is marked 1, and this wrapper never reads it back after execute. MyObject is
			// only sent.
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			getConnection().execute(cmd);
			return cmd.getParameter(1).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the SubmitJSONObjArray description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SubmitJSONObjArray_Metadata = null;
		
		/**
		 * Identical to the GetJSONObject description except for the "TJSONArray" type name at slot
		 * 0.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SubmitJSONObjArray_Metadata() {
			if(TServerMethods1_SubmitJSONObjArray_Metadata == null) {
				TServerMethods1_SubmitJSONObjArray_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONArray"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SubmitJSONObjArray_Metadata;
		}
		
		/**
		 * Sends the whole array as one JSON value in slot 0. The result is at slot 1.
		 */
		public int SubmitJSONObjArray(TJSONArray MyObject) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.SubmitJSONObjArray");
			cmd.prepare(get_TServerMethods1_SubmitJSONObjArray_Metadata());
			// The array goes through the same SetAsJSONValue setter that single objects use
			// elsewhere in this class.
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			getConnection().execute(cmd);
			return cmd.getParameter(1).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the seven-entry GetFTPDetails description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetFTPDetails_Metadata = null;
		
		/**
		 * Six entries marked 3 followed by the result. The getter indexes in GetFTPDetails rely on
		 * this order.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetFTPDetails_Metadata() {
			if(TServerMethods1_GetFTPDetails_Metadata == null) {
				TServerMethods1_GetFTPDetails_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("sFTPIP", 3, 26, "string"),
						new DSRESTParameterMetaData("sUserName", 3, 26, "string"),
						new DSRESTParameterMetaData("sPassword", 3, 26, "string"),
						new DSRESTParameterMetaData("sRootDir", 3, 26, "string"),
						new DSRESTParameterMetaData("iPort", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iConnectionTimeOut", 3, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetFTPDetails_Metadata;
		}
		
		/**
		 * All six named parameters are marked 3. Each one is sent with the caller's value and then
		 * read back from the same slot into the returned object. The integer result follows at
		 * slot 6. For example, sRootDir goes out at slot 3 and ret.sRootDir comes back from slot
		 * 3.
		 */
		public GetFTPDetailsReturns GetFTPDetails(String sFTPIP, String sUserName, String sPassword, String sRootDir, int iPort, int iConnectionTimeOut) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetFTPDetails");
			cmd.prepare(get_TServerMethods1_GetFTPDetails_Metadata());
			// All six setters write slots marked 3. Whatever the server leaves in those slots
			// after execute is what ret receives below.
			cmd.getParameter(0).getValue().SetAsString(sFTPIP);
			cmd.getParameter(1).getValue().SetAsString(sUserName);
			cmd.getParameter(2).getValue().SetAsString(sPassword);
			cmd.getParameter(3).getValue().SetAsString(sRootDir);
			// iPort and iConnectionTimeOut go as 32-bit ints, and no range check is made on them
			// here.
			cmd.getParameter(4).getValue().SetAsInt32(iPort);
			cmd.getParameter(5).getValue().SetAsInt32(iConnectionTimeOut);
			// If execute throws, no GetFTPDetailsReturns is built and the DBXException reaches the
			// caller instead.
			getConnection().execute(cmd);
			// Java passes arguments by value, so results reach the caller only through this
			// object, never through the arguments.
			GetFTPDetailsReturns ret = new GetFTPDetailsReturns();
			// Getter types mirror setter types slot by slot: GetAsString for the four string slots
			// and GetAsInt32 for slots 4 and 5.
			ret.sFTPIP = cmd.getParameter(0).getValue().GetAsString();
			ret.sUserName = cmd.getParameter(1).getValue().GetAsString();
			ret.sPassword = cmd.getParameter(2).getValue().GetAsString();
			ret.sRootDir = cmd.getParameter(3).getValue().GetAsString();
			ret.iPort = cmd.getParameter(4).getValue().GetAsInt32();
			ret.iConnectionTimeOut = cmd.getParameter(5).getValue().GetAsInt32();
			// Slot 6 is the unnamed result entry, the only one marked 4, so no argument
			// corresponds to it.
			ret.returnValue = cmd.getParameter(6).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the result-only GetAppVersion description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetAppVersion_Metadata = null;
		
		/**
		 * Result-only like GeneratePassword, but typed "Integer", so the wrapper reads it with
		 * GetAsInt32.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetAppVersion_Metadata() {
			if(TServerMethods1_GetAppVersion_Metadata == null) {
				TServerMethods1_GetAppVersion_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetAppVersion_Metadata;
		}
		
		/**
		 * Takes no arguments. The integer result is at index 0.
		 */
		public int GetAppVersion() throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetAppVersion");
			cmd.prepare(get_TServerMethods1_GetAppVersion_Metadata());
			// No arguments are written before execute; the command carries only its method text.
			getConnection().execute(cmd);
			return cmd.getParameter(0).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetDataVersionVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetDataVersionVer2_Metadata = null;
		
		/**
		 * Two integer inputs and a "string" result, so the getter at slot 2 must be GetAsString,
		 * not GetAsInt32.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetDataVersionVer2_Metadata() {
			if(TServerMethods1_GetDataVersionVer2_Metadata == null) {
				TServerMethods1_GetDataVersionVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_GetDataVersionVer2_Metadata;
		}
		
		/**
		 * Both integers are only sent. The result is a string at slot 2.
		 */
		public String GetDataVersionVer2(int iMyCrammerKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetDataVersionVer2");
			cmd.prepare(get_TServerMethods1_GetDataVersionVer2_Metadata());
			// Both inputs are int, so a caller who swaps iMyCrammerKey and iVerNo gets no compile
			// error.
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsString();
		}
		
		/**
		 * Cache for the GetFTPDetailsVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetFTPDetailsVer2_Metadata = null;
		
		/**
		 * The first six entries copy the GetFTPDetails description unchanged, so slots 0 to 5 keep
		 * the same indexes in both wrappers.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetFTPDetailsVer2_Metadata() {
			if(TServerMethods1_GetFTPDetailsVer2_Metadata == null) {
				TServerMethods1_GetFTPDetailsVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("sFTPIP", 3, 26, "string"),
						new DSRESTParameterMetaData("sUserName", 3, 26, "string"),
						new DSRESTParameterMetaData("sPassword", 3, 26, "string"),
						new DSRESTParameterMetaData("sRootDir", 3, 26, "string"),
						new DSRESTParameterMetaData("iPort", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iConnectionTimeOut", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetFTPDetailsVer2_Metadata;
		}
		
		/**
		 * Same layout as GetFTPDetails, plus iVerNo at slot 6, which is only sent. That pushes the
		 * result to slot 7, and slot 6 is never read back.
		 */
		public GetFTPDetailsVer2Returns GetFTPDetailsVer2(String sFTPIP, String sUserName, String sPassword, String sRootDir, int iPort, int iConnectionTimeOut, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetFTPDetailsVer2");
			cmd.prepare(get_TServerMethods1_GetFTPDetailsVer2_Metadata());
			// Slots 0 to 5 are written exactly as in GetFTPDetails.
			cmd.getParameter(0).getValue().SetAsString(sFTPIP);
			cmd.getParameter(1).getValue().SetAsString(sUserName);
			cmd.getParameter(2).getValue().SetAsString(sPassword);
			cmd.getParameter(3).getValue().SetAsString(sRootDir);
			cmd.getParameter(4).getValue().SetAsInt32(iPort);
			cmd.getParameter(5).getValue().SetAsInt32(iConnectionTimeOut);
			// SetAsInt32 matches the "Integer" entry for iVerNo. This is the last input written
			// before execute.
			cmd.getParameter(6).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			// The holder is a separate class from GetFTPDetailsReturns even though the fields
			// match, so results of the two wrappers cannot be assigned to one another.
			GetFTPDetailsVer2Returns ret = new GetFTPDetailsVer2Returns();
			// Reads slots 0 to 5 back into ret in the same order they were written above.
			ret.sFTPIP = cmd.getParameter(0).getValue().GetAsString();
			ret.sUserName = cmd.getParameter(1).getValue().GetAsString();
			ret.sPassword = cmd.getParameter(2).getValue().GetAsString();
			ret.sRootDir = cmd.getParameter(3).getValue().GetAsString();
			ret.iPort = cmd.getParameter(4).getValue().GetAsInt32();
			ret.iConnectionTimeOut = cmd.getParameter(5).getValue().GetAsInt32();
			// The result is read from index 7, not 6, because the sent-only iVerNo occupies slot
			// 6.
			ret.returnValue = cmd.getParameter(7).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the GetJSONObjectVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetJSONObjectVer2_Metadata = null;
		
		/**
		 * GetJSONObject's two entries with the integer iVerNo inserted between the JSON input and
		 * the result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetJSONObjectVer2_Metadata() {
			if(TServerMethods1_GetJSONObjectVer2_Metadata == null) {
				TServerMethods1_GetJSONObjectVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetJSONObjectVer2_Metadata;
		}
		
		/**
		 * Same as GetJSONObject with iVerNo at slot 1, which moves the result to slot 2.
		 */
		public int GetJSONObjectVer2(TJSONObject MyObject, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.GetJSONObjectVer2");
			cmd.prepare(get_TServerMethods1_GetJSONObjectVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			// iVerNo goes as a plain integer alongside the JSON value in the same command.
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetPendingCount description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetPendingCount_Metadata = null;
		
		/**
		 * The two entries marked 3 sit between two entries marked 1. Moving iVerNo would shift the
		 * result index that GetPendingCount reads from 4.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetPendingCount_Metadata() {
			if(TServerMethods1_GetPendingCount_Metadata == null) {
				TServerMethods1_GetPendingCount_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iBuddyCount", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iGangCount", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetPendingCount_Metadata;
		}
		
		/**
		 * Slots 0 and 3 (iMyCrammersKey, iVerNo) are only sent. Slots 1 and 2 are sent and then
		 * read back. The result is at slot 4. The returned object therefore has no key or version
		 * field, and the values passed in for the two counts only seed what the server returns.
		 */
		public GetPendingCountReturns GetPendingCount(int iMyCrammersKey, int iBuddyCount, int iGangCount, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetPendingCount");
			cmd.prepare(get_TServerMethods1_GetPendingCount_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			// The two counts are written before execute because their slots are marked 3. They go
			// out as whatever the caller passes, including 0.
			cmd.getParameter(1).getValue().SetAsInt32(iBuddyCount);
			cmd.getParameter(2).getValue().SetAsInt32(iGangCount);
			cmd.getParameter(3).getValue().SetAsInt32(iVerNo);
			// If execute throws, the caller gets neither the counts nor the result.
			getConnection().execute(cmd);
			GetPendingCountReturns ret = new GetPendingCountReturns();
			// Reads follow slot order 1, then 2, then 4, skipping slot 3, which lies between the
			// counts and the result.
			ret.iBuddyCount = cmd.getParameter(1).getValue().GetAsInt32();
			ret.iGangCount = cmd.getParameter(2).getValue().GetAsInt32();
			ret.returnValue = cmd.getParameter(4).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the RegisterCrammerDeviceVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_RegisterCrammerDeviceVer2_Metadata = null;
		
		/**
		 * RegisterCrammerDevice's entries with iVerNo added before the result. It is kept as a
		 * separate array, so the older wrapper still reads its result from slot 3.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_RegisterCrammerDeviceVer2_Metadata() {
			if(TServerMethods1_RegisterCrammerDeviceVer2_Metadata == null) {
				TServerMethods1_RegisterCrammerDeviceVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("sOldCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_RegisterCrammerDeviceVer2_Metadata;
		}
		
		/**
		 * RegisterCrammerDevice with iVerNo appended at slot 3. The result moves from slot 3 to
		 * slot 4.
		 */
		public int RegisterCrammerDeviceVer2(int iMyCrammerKey, String sCrammerDeviceID, String sOldCrammerDeviceID, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.RegisterCrammerDeviceVer2");
			cmd.prepare(get_TServerMethods1_RegisterCrammerDeviceVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsString(sCrammerDeviceID);
			cmd.getParameter(2).getValue().SetAsString(sOldCrammerDeviceID);
			// iVerNo is written last, after the two device IDs, matching slot 3 in this
			// description.
			cmd.getParameter(3).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(4).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the SubmitJSONObjArrayVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SubmitJSONObjArrayVer2_Metadata = null;
		
		/**
		 * SubmitJSONObjArray's description with iVerNo inserted at slot 1.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SubmitJSONObjArrayVer2_Metadata() {
			if(TServerMethods1_SubmitJSONObjArrayVer2_Metadata == null) {
				TServerMethods1_SubmitJSONObjArrayVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONArray"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SubmitJSONObjArrayVer2_Metadata;
		}
		
		/**
		 * SubmitJSONObjArray with iVerNo at slot 1. The result moves to slot 2.
		 */
		public int SubmitJSONObjArrayVer2(TJSONArray MyObject, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.SubmitJSONObjArrayVer2");
			cmd.prepare(get_TServerMethods1_SubmitJSONObjArrayVer2_Metadata());
			// The array and the integer share one command. The array is still written with
			// SetAsJSONValue.
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the UnRegisterCrammerDeviceVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata = null;
		
		/**
		 * UnRegisterCrammerDevice's entries plus iVerNo. Three inputs put the result at slot 3.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata() {
			if(TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata == null) {
				TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sCrammerDeviceID", 1, 26, "string"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata;
		}
		
		/**
		 * UnRegisterCrammerDevice with iVerNo appended at slot 2. The result moves from slot 2 to
		 * slot 3.
		 */
		public int UnRegisterCrammerDeviceVer2(int iMyCrammerKey, String sCrammerDeviceID, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.UnRegisterCrammerDeviceVer2");
			cmd.prepare(get_TServerMethods1_UnRegisterCrammerDeviceVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsString(sCrammerDeviceID);
			// iVerNo is the last input here, unlike SetCrammerName, where it is the second.
			cmd.getParameter(2).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(3).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the seventeen-entry CBLGetCardDetails description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_CBLGetCardDetails_Metadata = null;
		
		/**
		 * Seventeen entries. Only the first and the last are not marked 3.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_CBLGetCardDetails_Metadata() {
			if(TServerMethods1_CBLGetCardDetails_Metadata == null) {
				TServerMethods1_CBLGetCardDetails_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iSubjectKey", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iPackKey", 3, 6, "Integer"),
						new DSRESTParameterMetaData("sSubjectName", 3, 26, "string"),
						new DSRESTParameterMetaData("sChapterName", 3, 26, "string"),
						new DSRESTParameterMetaData("sPackName", 3, 26, "string"),
						new DSRESTParameterMetaData("iCardType", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iComplexity", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iMarks", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsOption", 3, 6, "Integer"),
						new DSRESTParameterMetaData("sQuizOptions", 3, 26, "string"),
						new DSRESTParameterMetaData("sQuizQuestion", 3, 26, "string"),
						new DSRESTParameterMetaData("sADQuesImagePath", 3, 26, "string"),
						new DSRESTParameterMetaData("sADAnsImagePath", 3, 26, "string"),
						new DSRESTParameterMetaData("iTimeToAns", 3, 6, "Integer"),
						new DSRESTParameterMetaData("iIsOpinion", 3, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_CBLGetCardDetails_Metadata;
		}
		
		/**
		 * Only iCardKey at slot 0 is sent without being read back. Slots 1 to 15 are sent and then
		 * returned under the same names, and the result is at slot 16. For example, iPackKey goes
		 * out at slot 2 and ret.iPackKey is read from slot 2.
		 */
		public CBLGetCardDetailsReturns CBLGetCardDetails(int iCardKey, int iSubjectKey, int iPackKey, String sSubjectName, String sChapterName, String sPackName, int iCardType, int iComplexity, int iMarks, int iAnsOption, String sQuizOptions, String sQuizQuestion, String sADQuesImagePath, String sADAnsImagePath, int iTimeToAns, int iIsOpinion) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.CBLGetCardDetails");
			cmd.prepare(get_TServerMethods1_CBLGetCardDetails_Metadata());
			// Sixteen setters follow, one for each input slot from 0 to 15. Each Java argument
			// maps to the slot of the same name in the description.
			cmd.getParameter(0).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(1).getValue().SetAsInt32(iSubjectKey);
			cmd.getParameter(2).getValue().SetAsInt32(iPackKey);
			// String slots are 3 to 5 and 10 to 13, written with SetAsString. Every other input
			// here is an int.
			cmd.getParameter(3).getValue().SetAsString(sSubjectName);
			cmd.getParameter(4).getValue().SetAsString(sChapterName);
			cmd.getParameter(5).getValue().SetAsString(sPackName);
			cmd.getParameter(6).getValue().SetAsInt32(iCardType);
			cmd.getParameter(7).getValue().SetAsInt32(iComplexity);
			cmd.getParameter(8).getValue().SetAsInt32(iMarks);
			cmd.getParameter(9).getValue().SetAsInt32(iAnsOption);
			cmd.getParameter(10).getValue().SetAsString(sQuizOptions);
			cmd.getParameter(11).getValue().SetAsString(sQuizQuestion);
			cmd.getParameter(12).getValue().SetAsString(sADQuesImagePath);
			cmd.getParameter(13).getValue().SetAsString(sADAnsImagePath);
			cmd.getParameter(14).getValue().SetAsInt32(iTimeToAns);
			cmd.getParameter(15).getValue().SetAsInt32(iIsOpinion);
			// If execute throws, none of the reads below run and no holder is returned.
			getConnection().execute(cmd);
			// Reads run from slot 1 through 16 in description order. Adding a field means adding a
			// description entry, a setter, a getter here and a field in CBLGetCardDetailsReturns,
			// and moving the result index up by one.
			CBLGetCardDetailsReturns ret = new CBLGetCardDetailsReturns();
			ret.iSubjectKey = cmd.getParameter(1).getValue().GetAsInt32();
			ret.iPackKey = cmd.getParameter(2).getValue().GetAsInt32();
			ret.sSubjectName = cmd.getParameter(3).getValue().GetAsString();
			ret.sChapterName = cmd.getParameter(4).getValue().GetAsString();
			ret.sPackName = cmd.getParameter(5).getValue().GetAsString();
			ret.iCardType = cmd.getParameter(6).getValue().GetAsInt32();
			ret.iComplexity = cmd.getParameter(7).getValue().GetAsInt32();
			ret.iMarks = cmd.getParameter(8).getValue().GetAsInt32();
			ret.iAnsOption = cmd.getParameter(9).getValue().GetAsInt32();
			// From slot 10 the types switch to strings for four slots, and each getter must match
			// the type of its description entry.
			ret.sQuizOptions = cmd.getParameter(10).getValue().GetAsString();
			ret.sQuizQuestion = cmd.getParameter(11).getValue().GetAsString();
			ret.sADQuesImagePath = cmd.getParameter(12).getValue().GetAsString();
			ret.sADAnsImagePath = cmd.getParameter(13).getValue().GetAsString();
			ret.iTimeToAns = cmd.getParameter(14).getValue().GetAsInt32();
			ret.iIsOpinion = cmd.getParameter(15).getValue().GetAsInt32();
			// The result is the seventeenth entry, index 16, after the sixteen inputs.
			ret.returnValue = cmd.getParameter(16).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the InsertShouts description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_InsertShouts_Metadata = null;
		
		/**
		 * Nine sent-only entries, with the date first and the result as the tenth entry.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_InsertShouts_Metadata() {
			if(TServerMethods1_InsertShouts_Metadata == null) {
				TServerMethods1_InsertShouts_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("dtShoutDate", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iFromCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iToCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutType", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sNote", 1, 26, "string"),
						new DSRESTParameterMetaData("iShoutInfoValue", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutAnsValue", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutAnsIsCorrect", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_InsertShouts_Metadata;
		}
		
		/**
		 * dtShoutDate is written with SetAsDateTime at slot 0. The remaining eight values follow
		 * in description order, and the result is at slot 9.
		 */
		public int InsertShouts(java.util.Date dtShoutDate, int iFromCrammerKey, int iToCrammerKey, int iShoutType, String sNote, int iShoutInfoValue, int iShoutAnsValue, int iShoutAnsIsCorrect, String sPerMsg) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.InsertShouts");
			cmd.prepare(get_TServerMethods1_InsertShouts_Metadata());
			// SetAsDateTime matches the "TDateTime" entry. The Date is handed over as given, and
			// no time-zone adjustment is made here.
			cmd.getParameter(0).getValue().SetAsDateTime(dtShoutDate);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammerKey);
			cmd.getParameter(2).getValue().SetAsInt32(iToCrammerKey);
			cmd.getParameter(3).getValue().SetAsInt32(iShoutType);
			// sNote goes at slot 4 and sPerMsg at slot 8. Both are String, so the compiler will
			// not catch them being swapped.
			cmd.getParameter(4).getValue().SetAsString(sNote);
			cmd.getParameter(5).getValue().SetAsInt32(iShoutInfoValue);
			cmd.getParameter(6).getValue().SetAsInt32(iShoutAnsValue);
			cmd.getParameter(7).getValue().SetAsInt32(iShoutAnsIsCorrect);
			cmd.getParameter(8).getValue().SetAsString(sPerMsg);
			getConnection().execute(cmd);
			return cmd.getParameter(9).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the ShootQuestion description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ShootQuestion_Metadata = null;
		
		/**
		 * Six inputs: a date, the sender key, two key strings, a card key and a message, followed
		 * by the integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ShootQuestion_Metadata() {
			if(TServerMethods1_ShootQuestion_Metadata == null) {
				TServerMethods1_ShootQuestion_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("dtDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iFromCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sToCrammerKeys", 1, 26, "string"),
						new DSRESTParameterMetaData("sToGangKeys", 1, 26, "string"),
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ShootQuestion_Metadata;
		}
		
		/**
		 * sToCrammerKeys and sToGangKeys are sent as plain strings. Any list format inside them is
		 * set by callers and the server, not checked here. The result is at slot 6.
		 */
		public int ShootQuestion(java.util.Date dtDateTime, int iFromCrammerKey, String sToCrammerKeys, String sToGangKeys, int iCardKey, String sPerMsg) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ShootQuestion");
			cmd.prepare(get_TServerMethods1_ShootQuestion_Metadata());
			cmd.getParameter(0).getValue().SetAsDateTime(dtDateTime);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammerKey);
			// The recipient keys travel as strings at slots 2 and 3, not as integers.
			cmd.getParameter(2).getValue().SetAsString(sToCrammerKeys);
			cmd.getParameter(3).getValue().SetAsString(sToGangKeys);
			cmd.getParameter(4).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(5).getValue().SetAsString(sPerMsg);
			getConnection().execute(cmd);
			return cmd.getParameter(6).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the ShoutQuestionAnswered description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ShoutQuestionAnswered_Metadata = null;
		
		/**
		 * Eight sent-only entries. The date sits at slot 5, between the integers and the final
		 * string.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ShoutQuestionAnswered_Metadata() {
			if(TServerMethods1_ShoutQuestionAnswered_Metadata == null) {
				TServerMethods1_ShoutQuestionAnswered_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iToCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFromCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIndex", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIsCorrect", 1, 6, "Integer"),
						new DSRESTParameterMetaData("dtAnsDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iShoutKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ShoutQuestionAnswered_Metadata;
		}
		
		/**
		 * Eight sent-only values, with the date at slot 5. The result is at slot 8.
		 */
		public int ShoutQuestionAnswered(int iToCrammersKey, int iFromCrammersKey, int iCardKey, int iAnsIndex, int iAnsIsCorrect, java.util.Date dtAnsDateTime, int iShoutKey, String sPerMsg) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ShoutQuestionAnswered");
			cmd.prepare(get_TServerMethods1_ShoutQuestionAnswered_Metadata());
			// The first five slots are all ints and rely entirely on argument order. A swap among
			// them compiles and sends the wrong values.
			cmd.getParameter(0).getValue().SetAsInt32(iToCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammersKey);
			cmd.getParameter(2).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(3).getValue().SetAsInt32(iAnsIndex);
			cmd.getParameter(4).getValue().SetAsInt32(iAnsIsCorrect);
			// Slot 5 takes the Date, the only non-int input before the message string.
			cmd.getParameter(5).getValue().SetAsDateTime(dtAnsDateTime);
			cmd.getParameter(6).getValue().SetAsInt32(iShoutKey);
			cmd.getParameter(7).getValue().SetAsString(sPerMsg);
			getConnection().execute(cmd);
			return cmd.getParameter(8).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetNewShoutsCount description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetNewShoutsCount_Metadata = null;
		
		/**
		 * One integer input and an integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetNewShoutsCount_Metadata() {
			if(TServerMethods1_GetNewShoutsCount_Metadata == null) {
				TServerMethods1_GetNewShoutsCount_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetNewShoutsCount_Metadata;
		}
		
		/**
		 * One input. The result is at slot 1.
		 */
		public int GetNewShoutsCount(int iMyCrammerKey) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetNewShoutsCount");
			cmd.prepare(get_TServerMethods1_GetNewShoutsCount_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			getConnection().execute(cmd);
			// Returns the integer at slot 1 directly. The wrapper treats no value, 0 or negative
			// included, as an error.
			return cmd.getParameter(1).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetDateTime description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetDateTime_Metadata = null;
		
		/**
		 * Result-only but typed "string", which is why GetDateTime reads it with GetAsString.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetDateTime_Metadata() {
			if(TServerMethods1_GetDateTime_Metadata == null) {
				TServerMethods1_GetDateTime_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_GetDateTime_Metadata;
		}
		
		/**
		 * Returns the result as a string at index 0, unlike GetGMTDateTime, which converts it to a
		 * Date.
		 */
		public String GetDateTime() throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetDateTime");
			cmd.prepare(get_TServerMethods1_GetDateTime_Metadata());
			getConnection().execute(cmd);
			// The string is returned unparsed; turning it into a date is left to callers.
			return cmd.getParameter(0).getValue().GetAsString();
		}
		
		/**
		 * Cache for the EchoString description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_EchoString_Metadata = null;
		
		/**
		 * One "string" entry in and one "string" result out.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_EchoString_Metadata() {
			if(TServerMethods1_EchoString_Metadata == null) {
				TServerMethods1_EchoString_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("Value", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_EchoString_Metadata;
		}
		
		/**
		 * The string at slot 0 is sent and the string result is read from slot 1.
		 */
		public String EchoString(String Value) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.EchoString");
			cmd.prepare(get_TServerMethods1_EchoString_Metadata());
			// Value is sent as given, with no check on it made here.
			cmd.getParameter(0).getValue().SetAsString(Value);
			getConnection().execute(cmd);
			return cmd.getParameter(1).getValue().GetAsString();
		}
		
		/**
		 * Cache for the ReverseString description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ReverseString_Metadata = null;
		
		/**
		 * Same entries as the EchoString description, held in a separate array.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ReverseString_Metadata() {
			if(TServerMethods1_ReverseString_Metadata == null) {
				TServerMethods1_ReverseString_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("Value", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_ReverseString_Metadata;
		}
		
		/**
		 * Same layout as EchoString; only the method text differs.
		 */
		public String ReverseString(String Value) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ReverseString");
			cmd.prepare(get_TServerMethods1_ReverseString_Metadata());
			cmd.getParameter(0).getValue().SetAsString(Value);
			getConnection().execute(cmd);
			// The string from slot 1 is returned exactly as read. Value is not processed locally
			// at any point.
			return cmd.getParameter(1).getValue().GetAsString();
		}
		
		/**
		 * Cache for the ConcatString description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ConcatString_Metadata = null;
		
		/**
		 * Two string inputs and a string result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ConcatString_Metadata() {
			if(TServerMethods1_ConcatString_Metadata == null) {
				TServerMethods1_ConcatString_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("sStr1", 1, 26, "string"),
						new DSRESTParameterMetaData("sStr2", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_ConcatString_Metadata;
		}
		
		/**
		 * Two strings in slots 0 and 1. The string result is at slot 2.
		 */
		public String ConcatString(String sStr1, String sStr2) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ConcatString");
			cmd.prepare(get_TServerMethods1_ConcatString_Metadata());
			// sStr1 goes to slot 0 and sStr2 to slot 1. Swapping these lines would swap the order
			// the two strings take in the request.
			cmd.getParameter(0).getValue().SetAsString(sStr1);
			cmd.getParameter(1).getValue().SetAsString(sStr2);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsString();
		}
		
		/**
		 * Cache for the eleven-entry ShoutQuestionAnsweredVer3 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ShoutQuestionAnsweredVer3_Metadata = null;
		
		/**
		 * Matches the Ver2 description except for the "Int64" entry inserted at slot 8.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ShoutQuestionAnsweredVer3_Metadata() {
			if(TServerMethods1_ShoutQuestionAnsweredVer3_Metadata == null) {
				TServerMethods1_ShoutQuestionAnsweredVer3_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iToCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFromCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIndex", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIsCorrect", 1, 6, "Integer"),
						new DSRESTParameterMetaData("dtAnsDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iShoutKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("iResponseTime", 1, 18, "Int64"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ShoutQuestionAnsweredVer3_Metadata;
		}
		
		/**
		 * This is the only wrapper here with a 64-bit value. iResponseTime is a long written with
		 * SetAsInt64 to match the "Int64" entry at slot 8. It sits before iVerNo, so iVerNo moves
		 * to slot 9 and the result to slot 10, one place later than in ShoutQuestionAnsweredVer2.
		 */
		public int ShoutQuestionAnsweredVer3(int iToCrammersKey, int iFromCrammersKey, int iCardKey, int iAnsIndex, int iAnsIsCorrect, java.util.Date dtAnsDateTime, int iShoutKey, String sPerMsg, long iResponseTime, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ShoutQuestionAnsweredVer3");
			cmd.prepare(get_TServerMethods1_ShoutQuestionAnsweredVer3_Metadata());
			// Slots 0 to 7 are written exactly as in ShoutQuestionAnsweredVer2.
			cmd.getParameter(0).getValue().SetAsInt32(iToCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammersKey);
			cmd.getParameter(2).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(3).getValue().SetAsInt32(iAnsIndex);
			cmd.getParameter(4).getValue().SetAsInt32(iAnsIsCorrect);
			cmd.getParameter(5).getValue().SetAsDateTime(dtAnsDateTime);
			cmd.getParameter(6).getValue().SetAsInt32(iShoutKey);
			cmd.getParameter(7).getValue().SetAsString(sPerMsg);
			// The long goes through SetAsInt64 to match the "Int64" entry at slot 8, so it is not
			// narrowed to an int here.
			cmd.getParameter(8).getValue().SetAsInt64(iResponseTime);
			cmd.getParameter(9).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(10).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the InsertShoutsVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_InsertShoutsVer2_Metadata = null;
		
		/**
		 * InsertShouts' entries with iVerNo added as the tenth entry, before the result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_InsertShoutsVer2_Metadata() {
			if(TServerMethods1_InsertShoutsVer2_Metadata == null) {
				TServerMethods1_InsertShoutsVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("dtShoutDate", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iFromCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iToCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutType", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sNote", 1, 26, "string"),
						new DSRESTParameterMetaData("iShoutInfoValue", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutAnsValue", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutAnsIsCorrect", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_InsertShoutsVer2_Metadata;
		}
		
		/**
		 * InsertShouts with iVerNo appended at slot 9. The result moves from slot 9 to slot 10.
		 */
		public int InsertShoutsVer2(java.util.Date dtShoutDate, int iFromCrammerKey, int iToCrammerKey, int iShoutType, String sNote, int iShoutInfoValue, int iShoutAnsValue, int iShoutAnsIsCorrect, String sPerMsg, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.InsertShoutsVer2");
			cmd.prepare(get_TServerMethods1_InsertShoutsVer2_Metadata());
			// Slots 0 to 8 are written exactly as in InsertShouts.
			cmd.getParameter(0).getValue().SetAsDateTime(dtShoutDate);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammerKey);
			cmd.getParameter(2).getValue().SetAsInt32(iToCrammerKey);
			cmd.getParameter(3).getValue().SetAsInt32(iShoutType);
			cmd.getParameter(4).getValue().SetAsString(sNote);
			cmd.getParameter(5).getValue().SetAsInt32(iShoutInfoValue);
			cmd.getParameter(6).getValue().SetAsInt32(iShoutAnsValue);
			cmd.getParameter(7).getValue().SetAsInt32(iShoutAnsIsCorrect);
			cmd.getParameter(8).getValue().SetAsString(sPerMsg);
			cmd.getParameter(9).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(10).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the ShootQuestionVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ShootQuestionVer2_Metadata = null;
		
		/**
		 * ShootQuestion's entries with iVerNo added before the result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ShootQuestionVer2_Metadata() {
			if(TServerMethods1_ShootQuestionVer2_Metadata == null) {
				TServerMethods1_ShootQuestionVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("dtDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iFromCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sToCrammerKeys", 1, 26, "string"),
						new DSRESTParameterMetaData("sToGangKeys", 1, 26, "string"),
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ShootQuestionVer2_Metadata;
		}
		
		/**
		 * ShootQuestion with iVerNo appended at slot 6. The result moves from slot 6 to slot 7.
		 */
		public int ShootQuestionVer2(java.util.Date dtDateTime, int iFromCrammerKey, String sToCrammerKeys, String sToGangKeys, int iCardKey, String sPerMsg, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ShootQuestionVer2");
			cmd.prepare(get_TServerMethods1_ShootQuestionVer2_Metadata());
			// Slots 0 to 5 match ShootQuestion; only slot 6 and the result index differ.
			cmd.getParameter(0).getValue().SetAsDateTime(dtDateTime);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammerKey);
			cmd.getParameter(2).getValue().SetAsString(sToCrammerKeys);
			cmd.getParameter(3).getValue().SetAsString(sToGangKeys);
			cmd.getParameter(4).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(5).getValue().SetAsString(sPerMsg);
			cmd.getParameter(6).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(7).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the ShoutQuestionAnsweredVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ShoutQuestionAnsweredVer2_Metadata = null;
		
		/**
		 * ShoutQuestionAnswered's entries plus iVerNo. ShoutQuestionAnsweredVer3 inserts
		 * iResponseTime before this same iVerNo.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ShoutQuestionAnsweredVer2_Metadata() {
			if(TServerMethods1_ShoutQuestionAnsweredVer2_Metadata == null) {
				TServerMethods1_ShoutQuestionAnsweredVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iToCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFromCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iCardKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIndex", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iAnsIsCorrect", 1, 6, "Integer"),
						new DSRESTParameterMetaData("dtAnsDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iShoutKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sPerMsg", 1, 26, "string"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ShoutQuestionAnsweredVer2_Metadata;
		}
		
		/**
		 * ShoutQuestionAnswered with iVerNo appended at slot 8. The result moves from slot 8 to
		 * slot 9.
		 */
		public int ShoutQuestionAnsweredVer2(int iToCrammersKey, int iFromCrammersKey, int iCardKey, int iAnsIndex, int iAnsIsCorrect, java.util.Date dtAnsDateTime, int iShoutKey, String sPerMsg, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.ShoutQuestionAnsweredVer2");
			cmd.prepare(get_TServerMethods1_ShoutQuestionAnsweredVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iToCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iFromCrammersKey);
			cmd.getParameter(2).getValue().SetAsInt32(iCardKey);
			cmd.getParameter(3).getValue().SetAsInt32(iAnsIndex);
			cmd.getParameter(4).getValue().SetAsInt32(iAnsIsCorrect);
			cmd.getParameter(5).getValue().SetAsDateTime(dtAnsDateTime);
			cmd.getParameter(6).getValue().SetAsInt32(iShoutKey);
			cmd.getParameter(7).getValue().SetAsString(sPerMsg);
			// Slot 8 holds iVerNo here but iResponseTime in ShoutQuestionAnsweredVer3, so the
			// setter lists of the two wrappers are not interchangeable.
			cmd.getParameter(8).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(9).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetNewShoutsCountVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetNewShoutsCountVer2_Metadata = null;
		
		/**
		 * GetNewShoutsCount's description with iVerNo between the key and the result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetNewShoutsCountVer2_Metadata() {
			if(TServerMethods1_GetNewShoutsCountVer2_Metadata == null) {
				TServerMethods1_GetNewShoutsCountVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetNewShoutsCountVer2_Metadata;
		}
		
		/**
		 * GetNewShoutsCount with iVerNo at slot 1. The result moves to slot 2.
		 */
		public int GetNewShoutsCountVer2(int iMyCrammerKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetNewShoutsCountVer2");
			cmd.prepare(get_TServerMethods1_GetNewShoutsCountVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the InsertActivityVer3 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_InsertActivityVer3_Metadata = null;
		
		/**
		 * The date is slot 0 and the key slot 1. Five activity values follow, with the only string
		 * at slot 3.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_InsertActivityVer3_Metadata() {
			if(TServerMethods1_InsertActivityVer3_Metadata == null) {
				TServerMethods1_InsertActivityVer3_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("dtActivityDate", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iActivityType", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sNote", 1, 26, "string"),
						new DSRESTParameterMetaData("iActivityAction", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iActivityImageType", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iActivityPackKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_InsertActivityVer3_Metadata;
		}
		
		/**
		 * Seven sent-only values with no iVerNo, whatever the name suggests. The result is at slot
		 * 7.
		 */
		public int InsertActivityVer3(java.util.Date dtActivityDate, int iMyCrammerKey, int iActivityType, String sNote, int iActivityAction, int iActivityImageType, int iActivityPackKey) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.InsertActivityVer3");
			cmd.prepare(get_TServerMethods1_InsertActivityVer3_Metadata());
			cmd.getParameter(0).getValue().SetAsDateTime(dtActivityDate);
			cmd.getParameter(1).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(2).getValue().SetAsInt32(iActivityType);
			// sNote is the only string among the inputs. Every other setter after slot 0 is
			// SetAsInt32.
			cmd.getParameter(3).getValue().SetAsString(sNote);
			cmd.getParameter(4).getValue().SetAsInt32(iActivityAction);
			cmd.getParameter(5).getValue().SetAsInt32(iActivityImageType);
			cmd.getParameter(6).getValue().SetAsInt32(iActivityPackKey);
			getConnection().execute(cmd);
			return cmd.getParameter(7).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetCrammerKey description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetCrammerKey_Metadata = null;
		
		/**
		 * Its only input is an integer version number; no crammer key is sent.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetCrammerKey_Metadata() {
			if(TServerMethods1_GetCrammerKey_Metadata == null) {
				TServerMethods1_GetCrammerKey_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_GetCrammerKey_Metadata;
		}
		
		/**
		 * The only input is iVerNo. The result is at slot 1.
		 */
		public int GetCrammerKey(int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetCrammerKey");
			cmd.prepare(get_TServerMethods1_GetCrammerKey_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			// Returns the integer at slot 1 as is, with no check on its value here.
			return cmd.getParameter(1).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the SetCrammerName description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SetCrammerName_Metadata = null;
		
		/**
		 * Key, then iVerNo, then the name string, then the integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SetCrammerName_Metadata() {
			if(TServerMethods1_SetCrammerName_Metadata == null) {
				TServerMethods1_SetCrammerName_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sCrammerName", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SetCrammerName_Metadata;
		}
		
		/**
		 * Here iVerNo is slot 1, ahead of the name. Wrappers such as GetNewShoutsCountVer2 put it
		 * last instead. The Java argument order follows the description, so callers must not
		 * assume iVerNo is always the final argument.
		 */
		public int SetCrammerName(int iMyCrammersKey, int iVerNo, String sCrammerName) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.SetCrammerName");
			cmd.prepare(get_TServerMethods1_SetCrammerName_Metadata());
			// The setter order mirrors the description exactly: key, iVerNo, then the name.
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			// sCrammerName is sent as given, with no length or emptiness check made here.
			cmd.getParameter(2).getValue().SetAsString(sCrammerName);
			getConnection().execute(cmd);
			return cmd.getParameter(3).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetQuizCategoriesXML description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetQuizCategoriesXML_Metadata = null;
		
		/**
		 * Key and iVerNo in, a single string out.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetQuizCategoriesXML_Metadata() {
			if(TServerMethods1_GetQuizCategoriesXML_Metadata == null) {
				TServerMethods1_GetQuizCategoriesXML_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_GetQuizCategoriesXML_Metadata;
		}
		
		/**
		 * iVerNo is at slot 1. The result comes back as a single string at slot 2; any parsing is
		 * left to callers.
		 */
		public String GetQuizCategoriesXML(int iMyCrammersKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetQuizCategoriesXML");
			cmd.prepare(get_TServerMethods1_GetQuizCategoriesXML_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsString();
		}
		
		/**
		 * Cache for the SetQuizCategories description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SetQuizCategories_Metadata = null;
		
		/**
		 * Same first two entries as GetQuizCategoriesXML, then the categories string, then an
		 * integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SetQuizCategories_Metadata() {
			if(TServerMethods1_SetQuizCategories_Metadata == null) {
				TServerMethods1_SetQuizCategories_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sSelectedCategories", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SetQuizCategories_Metadata;
		}
		
		/**
		 * iVerNo is at slot 1 and the selected categories go as one string at slot 2. Any list
		 * format inside that string is set between callers and the server, not here.
		 */
		public int SetQuizCategories(int iMyCrammersKey, int iVerNo, String sSelectedCategories) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.SetQuizCategories");
			cmd.prepare(get_TServerMethods1_SetQuizCategories_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			cmd.getParameter(2).getValue().SetAsString(sSelectedCategories);
			getConnection().execute(cmd);
			// The integer result at slot 3 is returned unchecked.
			return cmd.getParameter(3).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the GetCrammerNickNameVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_GetCrammerNickNameVer2_Metadata = null;
		
		/**
		 * Same layout as the GetQuizCategoriesXML description: two integers in, one string out.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_GetCrammerNickNameVer2_Metadata() {
			if(TServerMethods1_GetCrammerNickNameVer2_Metadata == null) {
				TServerMethods1_GetCrammerNickNameVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_GetCrammerNickNameVer2_Metadata;
		}
		
		/**
		 * iVerNo is at slot 1. The string result is at slot 2.
		 */
		public String GetCrammerNickNameVer2(int iMyCrammersKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.GetCrammerNickNameVer2");
			cmd.prepare(get_TServerMethods1_GetCrammerNickNameVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(2).getValue().GetAsString();
		}
		
		/**
		 * Cache for the CBL_GetShoutsXML description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_CBL_GetShoutsXML_Metadata = null;
		
		/**
		 * Six inputs, with the only "Boolean" among them at slot 4, then a string result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_CBL_GetShoutsXML_Metadata() {
			if(TServerMethods1_CBL_GetShoutsXML_Metadata == null) {
				TServerMethods1_CBL_GetShoutsXML_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFromRowKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutType", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iRowCount", 1, 6, "Integer"),
						new DSRESTParameterMetaData("bGetAdditional", 1, 4, "Boolean"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_CBL_GetShoutsXML_Metadata;
		}
		
		/**
		 * bGetAdditional is written with SetAsBoolean to match the "Boolean" entry at slot 4.
		 * iFromRowKey and iRowCount are sent as given, with no range check here. The string result
		 * is at slot 6.
		 */
		public String CBL_GetShoutsXML(int iMyCrammerKey, int iFromRowKey, int iShoutType, int iRowCount, boolean bGetAdditional, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.CBL_GetShoutsXML");
			cmd.prepare(get_TServerMethods1_CBL_GetShoutsXML_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			// iFromRowKey and iRowCount sit at slots 1 and 3 with iShoutType between them. All
			// three are ints, so argument order alone keeps them apart.
			cmd.getParameter(1).getValue().SetAsInt32(iFromRowKey);
			cmd.getParameter(2).getValue().SetAsInt32(iShoutType);
			cmd.getParameter(3).getValue().SetAsInt32(iRowCount);
			cmd.getParameter(4).getValue().SetAsBoolean(bGetAdditional);
			cmd.getParameter(5).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(6).getValue().GetAsString();
		}
		
		/**
		 * Cache for the CBL_GetActivitiesXML description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_CBL_GetActivitiesXML_Metadata = null;
		
		/**
		 * Integer key, date, row key and version, then a string result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_CBL_GetActivitiesXML_Metadata() {
			if(TServerMethods1_CBL_GetActivitiesXML_Metadata == null) {
				TServerMethods1_CBL_GetActivitiesXML_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("dtFromDate", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("iFromRowKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_CBL_GetActivitiesXML_Metadata;
		}
		
		/**
		 * The date goes at slot 1 between the two integers. The string result is at slot 4.
		 */
		public String CBL_GetActivitiesXML(int iMyCrammerKey, java.util.Date dtFromDate, int iFromRowKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.CBL_GetActivitiesXML");
			cmd.prepare(get_TServerMethods1_CBL_GetActivitiesXML_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsDateTime(dtFromDate);
			cmd.getParameter(2).getValue().SetAsInt32(iFromRowKey);
			cmd.getParameter(3).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(4).getValue().GetAsString();
		}
		
		/**
		 * Cache for the CBL_GetShoutsCommentsXML description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_CBL_GetShoutsCommentsXML_Metadata = null;
		
		/**
		 * Four integer entries and a string result. It differs from the CBL_GetActivitiesXML
		 * description by having iFeedMasterKey instead of the date at slot 1.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_CBL_GetShoutsCommentsXML_Metadata() {
			if(TServerMethods1_CBL_GetShoutsCommentsXML_Metadata == null) {
				TServerMethods1_CBL_GetShoutsCommentsXML_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFeedMasterKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFromRowKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 26, "string")
				};
			}
			return TServerMethods1_CBL_GetShoutsCommentsXML_Metadata;
		}
		
		/**
		 * Four integers in description order. The string result is at slot 4.
		 */
		public String CBL_GetShoutsCommentsXML(int iMyCrammerKey, int iFeedMasterKey, int iFromRowKey, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.CBL_GetShoutsCommentsXML");
			cmd.prepare(get_TServerMethods1_CBL_GetShoutsCommentsXML_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			// iFeedMasterKey at slot 1 and iFromRowKey at slot 2 are both ints, so only argument
			// order keeps them apart.
			cmd.getParameter(1).getValue().SetAsInt32(iFeedMasterKey);
			cmd.getParameter(2).getValue().SetAsInt32(iFromRowKey);
			cmd.getParameter(3).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			return cmd.getParameter(4).getValue().GetAsString();
		}
		
		/**
		 * Cache for the CBL_SetLikeStatus description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_CBL_SetLikeStatus_Metadata = null;
		
		/**
		 * Two integers, a "Boolean" at slot 2, iVerNo, then the integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_CBL_SetLikeStatus_Metadata() {
			if(TServerMethods1_CBL_SetLikeStatus_Metadata == null) {
				TServerMethods1_CBL_SetLikeStatus_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammerKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iShoutKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("bLikeStatus", 1, 4, "Boolean"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_CBL_SetLikeStatus_Metadata;
		}
		
		/**
		 * bLikeStatus is written as a boolean at slot 2. The result is at slot 4.
		 */
		public int CBL_SetLikeStatus(int iMyCrammerKey, int iShoutKey, boolean bLikeStatus, int iVerNo) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.CBL_SetLikeStatus");
			cmd.prepare(get_TServerMethods1_CBL_SetLikeStatus_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammerKey);
			cmd.getParameter(1).getValue().SetAsInt32(iShoutKey);
			cmd.getParameter(2).getValue().SetAsBoolean(bLikeStatus);
			cmd.getParameter(3).getValue().SetAsInt32(iVerNo);
			getConnection().execute(cmd);
			// The boolean sent at slot 2 is marked 1, so it is not read back; only the integer at
			// slot 4 is returned.
			return cmd.getParameter(4).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the SetInfoCardComments description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SetInfoCardComments_Metadata = null;
		
		/**
		 * Key and iVerNo first, then the feed key and the comment, then the result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SetInfoCardComments_Metadata() {
			if(TServerMethods1_SetInfoCardComments_Metadata == null) {
				TServerMethods1_SetInfoCardComments_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iFeedMasterKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("sComment", 1, 26, "string"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SetInfoCardComments_Metadata;
		}
		
		/**
		 * As in SetCrammerName, iVerNo sits at slot 1, before iFeedMasterKey and sComment. The
		 * result is at slot 4.
		 */
		public int SetInfoCardComments(int iMyCrammersKey, int iVerNo, int iFeedMasterKey, String sComment) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.SetInfoCardComments");
			cmd.prepare(get_TServerMethods1_SetInfoCardComments_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			cmd.getParameter(1).getValue().SetAsInt32(iVerNo);
			cmd.getParameter(2).getValue().SetAsInt32(iFeedMasterKey);
			// sComment is sent as given, with no length check made here.
			cmd.getParameter(3).getValue().SetAsString(sComment);
			getConnection().execute(cmd);
			return cmd.getParameter(4).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the SetEngagementTime description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_SetEngagementTime_Metadata = null;
		
		/**
		 * One integer key and two "TDateTime" entries, then the integer result.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_SetEngagementTime_Metadata() {
			if(TServerMethods1_SetEngagementTime_Metadata == null) {
				TServerMethods1_SetEngagementTime_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("iMyCrammersKey", 1, 6, "Integer"),
						new DSRESTParameterMetaData("StartDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("EndDateTime", 1, 11, "TDateTime"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_SetEngagementTime_Metadata;
		}
		
		/**
		 * Both dates are sent as given, and their order is not checked here. The result is at slot
		 * 3.
		 */
		public int SetEngagementTime(int iMyCrammersKey, java.util.Date StartDateTime, java.util.Date EndDateTime) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.GET);
			cmd.setText("TServerMethods1.SetEngagementTime");
			cmd.prepare(get_TServerMethods1_SetEngagementTime_Metadata());
			cmd.getParameter(0).getValue().SetAsInt32(iMyCrammersKey);
			// Start goes to slot 1 and end to slot 2. Both are Date, so a swap at the call site
			// compiles.
			cmd.getParameter(1).getValue().SetAsDateTime(StartDateTime);
			cmd.getParameter(2).getValue().SetAsDateTime(EndDateTime);
			getConnection().execute(cmd);
			return cmd.getParameter(3).getValue().GetAsInt32();
		}
		
		/**
		 * Cache for the ConnectToFB description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ConnectToFB_Metadata = null;
		
		/**
		 * The only description here where a boolean entry is marked 3, so it is read back as well
		 * as sent.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ConnectToFB_Metadata() {
			if(TServerMethods1_ConnectToFB_Metadata == null) {
				TServerMethods1_ConnectToFB_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("bSyncDetails", 1, 4, "Boolean"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("bIsNewUser", 3, 4, "Boolean"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ConnectToFB_Metadata;
		}
		
		/**
		 * bIsNewUser is marked 3, so the argument is sent and the server's value is read back from
		 * the same slot 3. Callers must use ret.bIsNewUser; the local argument is not changed.
		 * This is the only wrapper here whose read-back value is a boolean.
		 */
		public ConnectToFBReturns ConnectToFB(TJSONObject MyObject, boolean bSyncDetails, int iVerNo, boolean bIsNewUser) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.ConnectToFB");
			cmd.prepare(get_TServerMethods1_ConnectToFB_Metadata());
			// The JSON object at slot 0 and the sync flag at slot 1 are only sent, and slot 2
			// carries iVerNo.
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			cmd.getParameter(1).getValue().SetAsBoolean(bSyncDetails);
			cmd.getParameter(2).getValue().SetAsInt32(iVerNo);
			// The caller's bIsNewUser is written before execute because slot 3 is marked 3, not 4.
			cmd.getParameter(3).getValue().SetAsBoolean(bIsNewUser);
			getConnection().execute(cmd);
			ConnectToFBReturns ret = new ConnectToFBReturns();
			// The value read from slot 3 after execute replaces the flag that was sent.
			ret.bIsNewUser = cmd.getParameter(3).getValue().GetAsBoolean();
			// The result is read after the flag, from slot 4, the last entry.
			ret.returnValue = cmd.getParameter(4).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the ConnectToFBVer2 description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ConnectToFBVer2_Metadata = null;
		
		/**
		 * ConnectToFB's layout with "Integer" in place of both "Boolean" entries.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ConnectToFBVer2_Metadata() {
			if(TServerMethods1_ConnectToFBVer2_Metadata == null) {
				TServerMethods1_ConnectToFBVer2_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("iSyncDetails", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iIsNewUser", 3, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ConnectToFBVer2_Metadata;
		}
		
		/**
		 * Same slot layout as ConnectToFB, but iSyncDetails and iIsNewUser are integers written
		 * with SetAsInt32. iIsNewUser is sent at slot 3 and read back from it.
		 */
		public ConnectToFBVer2Returns ConnectToFBVer2(TJSONObject MyObject, int iSyncDetails, int iVerNo, int iIsNewUser) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.ConnectToFBVer2");
			cmd.prepare(get_TServerMethods1_ConnectToFBVer2_Metadata());
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			// iSyncDetails goes as an int where ConnectToFB sends a boolean. Any int value passes
			// through unchanged.
			cmd.getParameter(1).getValue().SetAsInt32(iSyncDetails);
			cmd.getParameter(2).getValue().SetAsInt32(iVerNo);
			cmd.getParameter(3).getValue().SetAsInt32(iIsNewUser);
			getConnection().execute(cmd);
			ConnectToFBVer2Returns ret = new ConnectToFBVer2Returns();
			// The value read from slot 3 after execute replaces the iIsNewUser that was sent.
			ret.iIsNewUser = cmd.getParameter(3).getValue().GetAsInt32();
			// The result is at slot 4, as in ConnectToFB.
			ret.returnValue = cmd.getParameter(4).getValue().GetAsInt32();
			return ret;
		}
		
		/**
		 * Cache for the ConnectToGoogle description.
		 */
		private DSRESTParameterMetaData[] TServerMethods1_ConnectToGoogle_Metadata = null;
		
		/**
		 * Entry for entry the same as the ConnectToFBVer2 description, held in its own field.
		 */
		private DSRESTParameterMetaData[] get_TServerMethods1_ConnectToGoogle_Metadata() {
			if(TServerMethods1_ConnectToGoogle_Metadata == null) {
				TServerMethods1_ConnectToGoogle_Metadata = new DSRESTParameterMetaData[] {
						new DSRESTParameterMetaData("MyObject", 1, 37, "TJSONObject"),
						new DSRESTParameterMetaData("iSyncDetails", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iVerNo", 1, 6, "Integer"),
						new DSRESTParameterMetaData("iIsNewUser", 3, 6, "Integer"),
						new DSRESTParameterMetaData("", 4, 6, "Integer")
				};
			}
			return TServerMethods1_ConnectToGoogle_Metadata;
		}
		
		/**
		 * Same layout and types as ConnectToFBVer2; only the method text differs.
		 */
		public ConnectToGoogleReturns ConnectToGoogle(TJSONObject MyObject, int iSyncDetails, int iVerNo, int iIsNewUser) throws DBXException {
			DSRESTCommand cmd = getConnection().CreateCommand();
			cmd.setRequestType(DSHTTPRequestType.POST);
			cmd.setText("TServerMethods1.ConnectToGoogle");
			cmd.prepare(get_TServerMethods1_ConnectToGoogle_Metadata());
			// Slots 0 to 3 are written exactly as in ConnectToFBVer2.
			cmd.getParameter(0).getValue().SetAsJSONValue(MyObject);
			cmd.getParameter(1).getValue().SetAsInt32(iSyncDetails);
			cmd.getParameter(2).getValue().SetAsInt32(iVerNo);
			cmd.getParameter(3).getValue().SetAsInt32(iIsNewUser);
			getConnection().execute(cmd);
			// A distinct holder type from ConnectToFBVer2Returns, although both carry iIsNewUser
			// and returnValue.
			ConnectToGoogleReturns ret = new ConnectToGoogleReturns();
			// Reads the server's iIsNewUser back from slot 3 after execute, in place of the value
			// that was sent.
			ret.iIsNewUser = cmd.getParameter(3).getValue().GetAsInt32();
			ret.returnValue = cmd.getParameter(4).getValue().GetAsInt32();
			return ret;
		}
		/**
		 * Filled by GetFTPDetails after execute. Each field holds the value read back from the
		 * slot of the same name, and returnValue comes from slot 6.
		 */
		public static class GetFTPDetailsReturns {
			/**
			 * Read from slot 0 after execute.
			 */
			public String sFTPIP;
			public String sUserName;
			/**
			 * Holds whatever string was in slot 2 after execute; GetFTPDetails does not check it.
			 */
			public String sPassword;
			public String sRootDir;
			/**
			 * Slot 4's integer, stored as a plain int.
			 */
			public int iPort;
			public int iConnectionTimeOut;
			/**
			 * The unnamed result from slot 6.
			 */
			public int returnValue;
		}
		/**
		 * Same fields as GetFTPDetailsReturns. returnValue comes from slot 7, and there is no
		 * iVerNo field because that slot is only sent.
		 */
		public static class GetFTPDetailsVer2Returns {
			/**
			 * Slot 0 of GetFTPDetailsVer2, read back after execute.
			 */
			public String sFTPIP;
			public String sUserName;
			public String sPassword;
			public String sRootDir;
			public int iPort;
			public int iConnectionTimeOut;
			/**
			 * Comes from slot 7 here, not slot 6 as in GetFTPDetailsReturns.
			 */
			public int returnValue;
		}
		/**
		 * Filled from slots 1, 2 and 4 by GetPendingCount.
		 */
		public static class GetPendingCountReturns {
			/**
			 * Read from slot 1 after execute.
			 */
			public int iBuddyCount;
			public int iGangCount;
			/**
			 * Slot 4, the unnamed result.
			 */
			public int returnValue;
		}
		/**
		 * Holds slots 1 to 15 of CBLGetCardDetails under matching names, plus the result from slot
		 * 16. There is no iCardKey field because that slot is only sent.
		 */
		public static class CBLGetCardDetailsReturns {
			/**
			 * The first read-back field, taken from slot 1.
			 */
			public int iSubjectKey;
			public int iPackKey;
			public String sSubjectName;
			public String sChapterName;
			public String sPackName;
			public int iCardType;
			public int iComplexity;
			public int iMarks;
			public int iAnsOption;
			public String sQuizOptions;
			public String sQuizQuestion;
			public String sADQuesImagePath;
			public String sADAnsImagePath;
			public int iTimeToAns;
			public int iIsOpinion;
			/**
			 * Slot 16, the unnamed result.
			 */
			public int returnValue;
		}
		/**
		 * bIsNewUser holds the server's value from slot 3, and returnValue holds the one from slot
		 * 4.
		 */
		public static class ConnectToFBReturns {
			/**
			 * Java's default false is always overwritten by ConnectToFB before the holder is
			 * returned.
			 */
			public boolean bIsNewUser;
			public int returnValue;
		}
		/**
		 * Integer form of ConnectToFBReturns, filled from slots 3 and 4.
		 */
		public static class ConnectToFBVer2Returns {
			/**
			 * In holders built by ConnectToFBVer2 it is always assigned from slot 3 before the
			 * return, so the default 0 never reaches that wrapper's callers.
			 */
			public int iIsNewUser;
			public int returnValue;
		}
		/**
		 * Same layout as ConnectToFBVer2Returns, filled by ConnectToGoogle.
		 */
		public static class ConnectToGoogleReturns {
			/**
			 * Assigned from slot 3 by ConnectToGoogle after execute.
			 */
			public int iIsNewUser;
			/**
			 * Assigned from slot 4 by ConnectToGoogle after execute.
			 */
			public int returnValue;
		}
	}
}
