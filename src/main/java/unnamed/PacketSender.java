/*
 * Builds and sends the client's outgoing packets. Each send method creates a Packet with a
 * one-byte command, appends fields to its output in a fixed order and hands it to the shared
 * connection; most methods then release it. Packets with command -28, -29 or -30 start their body
 * with a sub-command byte, which three private helpers write; all other commands carry their
 * fields directly. One lazily created instance holds the connection taken from
 * NetworkConnection.getInstance() when it was built, and clears() drops that instance. Several
 * methods read shared game state (Config, GameMidlet, GameWorld, the player Actor) at send time,
 * and some reset Config.actionState first.
 */
package unnamed;

import java.io.IOException;

import main.Config;
import main.GameMidlet;

import app.StringTable;

/**
 * Callers normally reach it through getInstance(). The public constructor also allows separate
 * instances, each bound to whatever NetworkConnection.getInstance() returns when that instance is
 * built.
 */
public final class PacketSender {

	/**
	 * Every send in this class goes through this reference. It is set once in the constructor, so
	 * only an instance created later picks up a different result from
	 * NetworkConnection.getInstance().
	 */
	private Connectable connection;
	/**
	 * Set lazily by getInstance() and reset to null by clears().
	 */
	private static PacketSender instance;

	public PacketSender() {
		connection = NetworkConnection.getInstance();
	}

	public static PacketSender getInstance() {
		// Creates the sender on the first call and again after each clears(); otherwise every call
		// returns the same object and its connection.
		if (instance == null) {
			instance = new PacketSender();
		}
		return instance;
	}

	// Packet with command -29, followed by the given sub-command byte.
	private static Packet createPacketOpNeg29(byte packetType) throws IOException{
		// The sub-command becomes the first body byte, and callers append their own fields after
		// it. For example, sendText produces command -29, then sub-command -122, then the text
		// string.
		Packet p = new Packet((byte) -29);
		p.getOutput().writeByte(packetType);
		return p;
	}

	// Packet with command -28, followed by the given sub-command byte.
	private static Packet createPacketOpNeg28(byte packetType) throws IOException{
		// Group -28 carries most of the sub-command sends here, such as sendOpNeg122 and
		// sendStringOpNeg78. sendCommand and sendNamedBytePair write the same two header bytes by
		// hand instead of calling this helper.
		Packet p = new Packet((byte) -28);
		p.getOutput().writeByte(packetType);
		return p;
	}

	// Packet with command -30, followed by the given sub-command byte.
	private static Packet createPacketOpNeg30(byte packetType) throws IOException{
		// Several sub-command values occur both here and under -28, for example -105, -104 and
		// -88. Only the pair of command and sub-command tells these packets apart, so picking the
		// wrong helper sends a different request.
		Packet p = new Packet((byte) -30);
		p.getOutput().writeByte(packetType);
		return p;
	}

	/**
	 * Sent under -29 sub-command -125. sendLogin calls this first, so every login made through
	 * sendLogin is preceded by this client description on the singleton's connection.
	 */
	public final void sendClientInfo() {
		try {
			Packet p = createPacketOpNeg29((byte) -125);
			// The field order is fixed: stage byte, scale byte, the Config and GameOptions
			// settings, the platform string, a zero byte and zero int, then client type, provider
			// and agent. Inserting or reordering a write shifts every later field.
			p.getOutput().writeByte(GameMidlet.stage);
			p.getOutput().writeByte(ScaledGraphics.scale);
			
			p.getOutput().writeBoolean(Config.settingFlag);
			p.getOutput().writeInt(Config.settingValue);
			p.getOutput().writeInt(Config.settingExtraValue);
			p.getOutput().writeBoolean(GameOptions.optionEnabled);
			p.getOutput().writeBoolean(Config.featureFlag);
			
			// System.getProperty returns null when the platform property is not defined. The
			// fallback to an empty string keeps a string in this position in every packet.
			String platform = System.getProperty("microedition.platform");
			p.getOutput().writeUTF(platform == null ? "" : platform);
			p.getOutput().writeByte(0);
			p.getOutput().writeInt(0);
			p.getOutput().writeByte(Constants.clientType);
			p.getOutput().writeInt(GameMidlet.provider);
			p.getOutput().writeUTF(GameMidlet.agent);
			// send is reached only after all writes succeed, so a write failure sends nothing and
			// only prints the trace.
			connection.send(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendLogin(String username, String password, String referrer) {
		// This goes through getInstance() rather than this, so the client info uses the
		// singleton's connection. It also runs before the try, so the info packet has already gone
		// out even if building the login packet fails.
		getInstance().sendClientInfo();
		try {
			Packet p = createPacketOpNeg29((byte) -127);
			p.getOutput().writeUTF(username);
			p.getOutput().writeUTF(password);
			p.getOutput().writeUTF(referrer);
			p.getOutput().writeUTF("");
			p.getOutput().writeUTF("");
			p.getOutput().writeUTF(StringTable.get("random"));
			// The mode byte closes the body, after the seven strings.
			p.getOutput().writeByte(GameMidlet.mode);
			connection.send(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendRegister(String username, String password, String info) {
		try {
			// Uses the bare command 118 with three strings and no sub-command.
			// sendShortStringOp118 uses the same command byte with a string and a short.
			Packet p = new Packet((byte)118);
			p.getOutput().writeUTF(username);
			p.getOutput().writeUTF(password);
			p.getOutput().writeUTF(info);
			connection.send(p);
			p.release();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendText(String text) {
		try {
			Packet p = createPacketOpNeg29((byte) -122);
			p.getOutput().writeUTF(text);
			connection.send(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendHeartbeat() {
		// The packet has no body, so no write can fail and no exception handling is needed; it is
		// released straight after the send.
		Packet p = new Packet((byte) -17);
		connection.send(p);
		p.release();
	}

    public final void sendBytePair(int byte1, int byte2) {
        // Any exception here is swallowed without printing, so a failed pair leaves no trace.
        Packet p = new Packet((byte) 28);
        try {
            p.getOutput().writeByte(byte1);
            p.getOutput().writeByte(byte2);
            connection.send(p);
            p.release();
        } catch (Exception e) {
        }
    }

	public final void sendShortPair(int short1, int short2) {
		try {
			// Two shorts in argument order under command 1.
			Packet p = new Packet((byte)1);
			p.getOutput().writeShort(short1);
			p.getOutput().writeShort(short2);
			connection.send(p);
			p.release();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendCommand(String cmd) {
		// Writes the -28 header by hand. The first body byte, -126, is what
		// createPacketOpNeg28((byte) -126) would write, and the command string follows it.
		Packet p = new Packet((byte) -28);
		try {
			p.getOutput().writeByte(-126);
			p.getOutput().writeUTF(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection.send(p);
	}

	public final void sendNamedBytePair(String arg, int byte1, int byte2) {
		// Hand-built -28 header with sub-command -125, then the string and the two bytes in
		// argument order.
		Packet p = new Packet((byte) -28);
		try {
			p.getOutput().writeByte(-125);
			p.getOutput().writeUTF(arg);
			p.getOutput().writeByte(byte1);
			p.getOutput().writeByte(byte2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection.send(p);
	}

    public final void sendByte(int byte1) {
        Packet p = null;
        try {
            p = createPacketOpNeg28((byte) -108);
            p.getOutput().writeByte(byte1);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block releases the packet whether the send succeeded or an exception was
            // caught. Clearing p afterwards keeps the released packet from being used again; the
            // same pattern recurs in the methods below.
            p.release();
            p = null;
        }
    }

    public final void sendByteInt(int byte1, int int2) {
        Packet p = null;
        try {
            p = new Packet((byte) 42);
            p.getOutput().writeByte(byte1);
            p.getOutput().writeByte(int2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.release();
            p = null;
        }
    }
    public final void sendIntByte(int int1, int byte2) {
        Packet p = null;
        try {
            // Int first, then byte, under command 94.
            p = new Packet((byte) 94);
            p.getOutput().writeInt(int1);
            p.getOutput().writeByte(byte2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.release();
            p = null;
        }
    }
    public final void sendByteShort(int byte1, int short2) {
    	Packet p = null;
		try {
			// sendByteShort and sendShortByte use neighbouring -30 sub-commands (-109 and -108)
			// and mirror each other's field order. For example, sendByteShort(3, 500) writes 3
			// then the short 500, while sendShortByte(500, 3) writes the short first.
			p = createPacketOpNeg30((byte) -109);
			p.getOutput().writeByte(byte1);
			p.getOutput().writeShort(short2);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
    }
    public final void sendShortByte(int short1, int byte2) {
    	Packet p = null;
		try {
			p = createPacketOpNeg30((byte) -108);
			p.getOutput().writeShort(short1);
			p.getOutput().writeByte(byte2);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
    }
    
	public final void sendByteOp15(int byte1) {
		Packet p = null;
		try {
			// One of several single-byte requests that differ only in the command: 15 here, 108,
			// 16 and 17 in the next three methods, and 11 in sendSelectUnit.
			p = new Packet((byte)15);
			p.getOutput().writeByte(byte1);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
	}
	public final void sendByteOp108(int byte1) {
		Packet p = null;
		try {
			p = new Packet((byte)108);
			p.getOutput().writeByte(byte1);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
	}
	
	public final void sendByteOp16(int byte1) {
		Packet p = null;
		try {
			p = new Packet((byte)16);
			p.getOutput().writeByte(byte1);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
	}
	public final void sendByteOp17(int byte1) {
		Packet p = null;
		try {
			p = new Packet((byte)17);
			p.getOutput().writeByte(byte1);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
	}
	public final void sendSelectUnit(int unit) {
		Packet p = null;
		try {
			p = new Packet((byte)11);
			p.getOutput().writeByte(unit);
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
		// This runs after the packet has been sent and released, outside the try. unit must
		// therefore be a valid index into the player's items array. When the item at that index
		// has template type 24, the world is refreshed and the chat text is cleared.
		if(Actor.getPlayer().items[unit] != null && Actor.getPlayer().items[unit].template.type == 24) {
			GameWorld.getInstance().refresh();
			ChatUI.setText("");
		}
	}
	public final void sendSkillUse(int skill_id,int player_id) {
		// Config.actionState is cleared before the packet is built, so the reset takes effect even
		// if the send then fails.
		Config.actionState.reset();
		Packet p = null;
		try {
			p = new Packet((byte)14);
			p.getOutput().writeByte(skill_id);
			// The target id is appended only when it is greater than 1. sendSkillUse(3, 0) and
			// sendSkillUse(3, 1) send just the skill byte 3, while sendSkillUse(3, 500) sends 3
			// followed by the int 500.
			if(player_id > 1) {
				p.getOutput().writeInt(player_id);
			
			}
			connection.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
			p = null;
		}
	}
	public final void sendTripleOp(int op, int int1, int int2) {
		Config.actionState.reset();
        Packet p = null;
        try {
            p = new Packet((byte) 13);
            p.getOutput().writeByte(op);
            p.getOutput().writeByte(int1);
            // int2 is appended as a short only when it is above 1. (2, 5, 1) sends the bytes 2 and
            // 5, while (2, 5, 40) adds the short 40 after them.
            if(int2 > 1) {
            p.getOutput().writeShort(int2);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.release();
            p = null;
        }
	}
	 public final void sendShortOp41(int shortval) {
	        Packet p = null;
	        try {
	            p = new Packet((byte) 41);
	            // Single short under command 41; sendShortOp40 sends the same layout under command
	            // 40.
	            p.getOutput().writeShort(shortval);
	            connection.send(p);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            p.release();
	            p = null;
	        }
	    }
	 public final void sendOpNeg77() {
			Packet p = null;
			try {
				// Sub-command only, with no fields after it.
				p = createPacketOpNeg30((byte) -77);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
	 public final void sendOp36() {
			Packet p = null;
			try {
				// Bare command 36 with an empty body.
				p = new Packet((byte) 36);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
	 
		public final void sendOp12(int int1, int byte1) {
			Packet p = null;
			try {
				p = new Packet((byte) 12);
				// Two bytes in argument order under command 12.
				p.getOutput().writeByte(int1);
				p.getOutput().writeByte(byte1);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendShortOp40(int shortval) {
			Packet p = null;
			try {
				p = new Packet((byte) 40);
				p.getOutput().writeShort(shortval);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendByteTriple(int int1, int int2, int int3) {
			Packet p = null;
			try {
				// Three bytes in argument order under command 29.
				p = new Packet((byte) 29);
				p.getOutput().writeByte(int1);
				p.getOutput().writeByte(int2);
				p.getOutput().writeByte(int3);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendShort(short int1) {
			Packet p = null;
			try {
				// The parameter is already a short, so callers narrow larger values before the
				// call. The value is written as a short under command 34.
				p = new Packet((byte) 34);
				p.getOutput().writeShort(int1);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendShortString(short short1, String str) {
			Packet p = null;
			try {
				// Short then string under command 92. sendShortStringByteOp92 sends the same two
				// fields followed by one more byte.
				p = new Packet((byte) 92);
				p.getOutput().writeShort(short1);
				p.getOutput().writeUTF(str);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendOpNeg103(int byteval) {
			Packet p = null;
			try {
				// Group -30 sub-command -103 with a single byte. The next two methods send the
				// bare sub-commands -107 and -106.
				p = createPacketOpNeg30((byte) -103);
				p.getOutput().writeByte(byteval);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendOpNeg107() {
			Packet p = null;
			try {
				p = createPacketOpNeg30((byte) -107);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendOpNeg106() {
			Packet p = null;
			try {
				p = createPacketOpNeg30((byte) -106);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		
		public final void sendIntOpNeg105(int int1) {
			Packet p = null;
			try {
				// Group -30 sub-command -105 with an int. sendIntOpNeg105b sends the same
				// sub-command and field under group -28 instead.
				p = createPacketOpNeg30((byte) -105);
				p.getOutput().writeInt(int1);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		public final void sendIntOpNeg104(int int1) {
			Packet p = null;
			try {
				// Group -30 sub-command -104 with one int, unlike the -28 sub-command -104 in
				// sendIntIntOpNeg104, which carries two.
				p = createPacketOpNeg30((byte) -104);
				p.getOutput().writeInt(int1);
				connection.send(p);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				p.release();
				p = null;
			}
		}
		
        public final void sendUnitList(MenuList unit[]) {
        	Config.actionState.reset();
        	Packet p = null;
    		try {
    			p = new Packet((byte)19);
    			// Writes the index of each non-null entry in array order, with no count in front.
    			// For example, [A, null, B] gives A.index then B.index, and an empty or all-null
    			// array sends command 19 with an empty body.
    			for(int i=0;i<unit.length;i++)
    				if(unit[i] != null)
    					p.getOutput().writeByte(unit[i].index);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendUnitListWithFlag(MenuList unit, MenuList[] list, boolean flag) {
        	Config.actionState.reset();
        	Packet p = null;
        	try {
        		p = new Packet((byte)21);
        		// The flag comes first, then the main unit's index, then the indices of the
        		// non-null list entries without a count. unit itself is read without a null check,
        		// so it must be set.
        		p.getOutput().writeBoolean(flag);
        		p.getOutput().writeByte(unit.index);
        		for(int i=0;i<list.length;i++)
        			if(list[i] != null)
        				p.getOutput().writeByte(list[i].index);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendUnitListOp20(MenuList unit[]) {
        	Config.actionState.reset();
        	Packet p = null;
    		try {
    			// Same body as sendUnitList: uncounted indices of the non-null entries, here under
    			// command 20.
    			p = new Packet((byte)20);
    			for(int i=0;i<unit.length;i++)
    				if(unit[i] != null)
    					p.getOutput().writeByte(unit[i].index);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendUnitOp22(MenuList unit) {
        	Config.actionState.reset();
        	Packet p = null;
        	try {
        		p = new Packet((byte)22);
        		// One unit index under command 22; Config.actionState is reset first, as in the
        		// other unit-list sends.
        		p.getOutput().writeByte(unit.index);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        
        public final void sendIntOp44(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)44);
    			// Single int under command 44. Commands 99, 106, 66, 43, 80, 81, 65, 68, 104 and
    			// 105 below use the same one-int layout.
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp99(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)99);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp106(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)106);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendByteOp107(int byte1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)107);
    			// Single byte under command 107.
    			p.getOutput().writeByte(byte1);
    			connection.send(p); 
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp66(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)66);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendOp56() {
    		Packet p = null;
    		try {
    			// Bare command 56 with an empty body; 57 and 46 follow the same pattern.
    			p = new Packet((byte) 56);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOp57() {
    		Packet p = null;
    		try {
    			p = new Packet((byte) 57);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOp46() {
    		Packet p = null;
    		try {
    			p = new Packet((byte) 46);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendCountedUnits(int int1, MenuList list[]) {
        	Packet p = null;
        	try {
        		p = new Packet((byte) 45);
        		p.getOutput().writeInt(int1);
        		// The first pass counts the non-null entries so the count can precede them, and
        		// the second pass writes their indices. For example, int1 = 7 with [A, null, B]
        		// gives 7, then 2, then A.index and B.index.
        		int num=0;
        		for(int i=0;i<list.length;i++)
        			if(list[i] != null)
        				num ++;
        		p.getOutput().writeByte(num);
        		for(int i=0;i<list.length;i++)
        			if(list[i] != null) {
        				p.getOutput().writeByte(list[i].index);
        			}
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendChangeSelection(ObjectList monsters, ObjectList actors, int format) {
        	Packet p = null;
        	// Format 0 returns before anything is built, so nothing is sent.
        	if(format == 0)
        		return;
        	try {
	        	// Exceptions in this method are swallowed without printing. When both lists are
	        	// non-empty, the command is 4 for format 1 and 73 for format 2. The body is the
	        	// monster count, each monster id as a byte, then each actor id as an int with no
	        	// count. For example, monsters with ids 5 and 7 plus actors [id 100, null] in
	        	// format 1 give 2, 5, 7, 100, -1.
	        	if(monsters.size() > 0 && actors.size() > 0) {
	        		if(format == 1)
	        			p = new Packet((byte) 4);
	        		else if(format == 2)
	        			p = new Packet((byte) 73);
	        		p.getOutput().writeByte(monsters.size());
	        		for(int i=0;i<monsters.size();i++) {
	        			Monster m = ((Monster)monsters.elementAt(i));
	        			p.getOutput().writeByte(m.id);
	        		}
	        		for(int i=0;i<actors.size();i++) {
	        			Actor a = ((Actor)actors.elementAt(i));
	        			// A null actor slot is written as -1, so the number of actor ints always
	        			// equals actors.size().
	        			if(a != null)
	        				p.getOutput().writeInt(a.id);
	        			else p.getOutput().writeInt(-1);
	        		}
	        	} else if(monsters.size() > 0) {
	        		// Only monsters: command 60 with one id byte per monster and no count.
	        		p = new Packet((byte) 60);
	        		for(int i=0;i<monsters.size();i++) {
	        			Monster m = ((Monster)monsters.elementAt(i));
	        			p.getOutput().writeByte(m.id);
	        		}
	        	} else if(actors.size() > 0) {
	        		// Only actors: command 61 with each id as an int and no count.
	        		p = new Packet((byte) 61);
	        		for(int i=0;i<actors.size();i++) {
	        			Actor a = ((Actor)actors.elementAt(i));
	        			p.getOutput().writeInt(a.id);
	        		}
	        	}
	        	// p is still null when both lists are empty, so nothing is sent in that case.
	        	if (p != null) {
	        		connection.send(p);
	        	}
        	} catch (Exception e) {
        	}
        }
        
        public final void sendShortOpNeg14(int shortval) {
        	Packet p = null;
        	for(int i=0;i<GameWorld.actors.size();i++) {
        		GameWorld.actors.elementAt(i);
        	}
        	try {
        		// Single short under bare command -14.
        		p = new Packet((byte)-14);
        		p.getOutput().writeShort(shortval);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendByteOpNeg12(int byteval) {
        	Packet p = null;
        	try {
        		// Single byte under bare command -12; -9 and -10 below are sent with empty bodies.
        		p = new Packet((byte)-12);
        		p.getOutput().writeByte(byteval);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg9() {
        	Packet p = null;
        	try {
        		p = new Packet((byte)-9);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg10() {
        	Packet p = null;
        	try {
        		p = new Packet((byte)-10);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendByteByteOp47(int byte1, int byte2, int byte0) {
        	Packet p = null;
        	try {
        		p = new Packet((byte)47);
        		p.getOutput().writeByte(byte1);
        		p.getOutput().writeByte(byte2);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg23(String str) {
        	Packet p = null;
        	try {
        		// One string under bare command -23, which differs from the command 23 used by
        		// sendStringOp23.
        		p = new Packet((byte)-23);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg78(String str) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -78 followed by one string.
        		p = createPacketOpNeg28((byte) -78);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        
        public final void sendOpNeg122() {
    		Packet p = null;
    		try {
    			// Bare -28 sub-command. The value -122 also appears under -29 in sendText, and
    			// only the group byte separates the two. The next four methods send -121, -120,
    			// -119 and -101 the same way.
    			p = createPacketOpNeg28((byte) -122);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg121() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -121);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg120() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -120);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg119() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -119);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg101() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -101);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendIntOp43(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte) 43);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendStringOp59(String str) {
        	Packet p = null;
        	try {
        		p = new Packet((byte) 59);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        
        public final void sendIntOp80(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)80);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp81(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)81);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp65(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)65);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOp68(int int1) {
    		Packet p = null;
    		try {
    			p = new Packet((byte)68);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOpNeg79(int int1) {
    		Packet p = null;
    		try {
    			// Group -30 sub-command -79 with an int. This differs from the bare command 79 in
    			// sendStringOp79, which carries a string.
    			p = createPacketOpNeg30((byte)-79);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendStringOp79(String str) {
    		Packet p = null;
    		try {
    			p = new Packet((byte) 79);
    			p.getOutput().writeUTF(str);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendByteOpNeg109(int int1) {
    		Packet p = null;
    		try {
    			// Group -28 sub-command -109 with one byte. sendByteShort uses -109 under -30 with
    			// a byte and a short.
    			p = createPacketOpNeg28((byte) -109);
    			p.getOutput().writeByte(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendByteOpNeg93(int int1) {
    		Packet p = null;
    		try {
    			// Group -30 single-byte sub-commands: -93 here, then -87 and -86; the -28 group
    			// also uses -93 and -87 with a string.
    			p = createPacketOpNeg30((byte) -93);
    			p.getOutput().writeByte(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendByteOpNeg87(int int1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg30((byte) -87);
    			p.getOutput().writeByte(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendByteOpNeg86(int int1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg30((byte) -86);
    			p.getOutput().writeByte(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendPlayerState() {
        	Packet p = null;
    		try {
    			p = new Packet((byte) 74);
    			// The player's state is read when the call is made, so Actor.getPlayer() must
    			// return a player; the state is written as one byte under command 74.
    			p.getOutput().writeByte(Actor.getPlayer().state);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendOpNeg88() {
    		Packet p = null;
    		try {
    			// Bare -30 sub-command -88. sendByteByteByteOpNeg88 uses the same value under -28
    			// with three bytes.
    			p = createPacketOpNeg30((byte) -88);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendFlag(boolean flag) {
        	Packet p = null;
        	try {
        		// Group -30 sub-command -76 with one boolean.
        		p = createPacketOpNeg30((byte) -76);
        		p.getOutput().writeBoolean(flag);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOp83() {
    		Packet p = null;
    		try {
    			// Bare command 83 with an empty body.
    			p = new Packet((byte) 83);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg85() {
    		Packet p = null;
    		try {
    			// Bare -30 sub-command -85. sendByteIntOpNeg85 uses -85 under -28 with a byte and
    			// an int.
    			p = createPacketOpNeg30((byte) -85);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendByteOp100(int int1) {
    		Packet p = null;
    		try {
    			// Single byte under command 100.
    			p = new Packet((byte) 100);
    			p.getOutput().writeByte(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendPlayerIds(ObjectList actors) {
        	Packet p = null;
        	try {
        		p = new Packet((byte)25);
        		// Count byte first, then each actor id as an int. Every element must be a non-null
        		// Actor, since each id is read unchecked. For example, two actors with ids 10 and
        		// 20 give 2, 10, 20.
        		p.getOutput().writeByte(actors.size());
        		for(int i=0;i<actors.size();i++) {
        			Actor a = ((Actor)actors.elementAt(i));
        			p.getOutput().writeInt(a.id);
        		}
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg84() {
    		Packet p = null;
    		try {
    			// Bare -30 sub-commands -84 here, with -83 below carrying one string.
    			p = createPacketOpNeg30((byte) -84);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendStringOpNeg83(String str) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg30((byte) -83);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOp23(String str) {
    		Packet p = null;
    		try {
    			// Command 23 with one string; command 24 below has the same layout.
    			p = new Packet((byte) 23);
    			p.getOutput().writeUTF(str);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        
        public final void sendStringOp24(String str) {
    		Packet p = null;
    		try {
    			p = new Packet((byte) 24);
    			p.getOutput().writeUTF(str);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendStringByteZero(String str, int byte0) {
        	Packet p = null;
        	try {
        		p = new Packet((byte) 93);
        		p.getOutput().writeUTF(str);
        		p.getOutput().writeByte(0);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg20(String str) {
        	Packet p = null;
        	try {
        		// Bare commands -20, -21 and -19 each carry one string, and -22 carries two
        		// strings in argument order.
        		p = new Packet((byte) -20);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg21(String str) {
        	Packet p = null;
        	try {
        		p = new Packet((byte) -21);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringPair(String str1, String str2) {
        	Packet p = null;
        	try {
        		p = new Packet((byte)-22);
        		p.getOutput().writeUTF(str1);
        		p.getOutput().writeUTF(str2);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg19(String str) {
        	Packet p = null;
        	try {
        		p = new Packet((byte)-19);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringPairOpNeg99(String str1, String str2) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -99 with two strings in argument order.
        		p = createPacketOpNeg28((byte)-99);
        		p.getOutput().writeUTF(str1); 
        		p.getOutput().writeUTF(str2);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendNamedBlob(String str, byte[] abyte0, byte byte1) {
        	Packet p = null;
        	try {
	        	p = createPacketOpNeg30((byte)-67);
	        	p.getOutput().writeUTF(str);
	        	// The array length goes out as an int before the raw bytes, which marks where the
	        	// blob ends and byte1 begins. For example, a 3-byte array gives the name, 3, the
	        	// three bytes, then byte1.
	        	p.getOutput().writeInt(abyte0.length);
	        	p.getOutput().write(abyte0);
	        	p.getOutput().writeByte(byte1);
	        	connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg65(String str) {
        	Packet p = null;
        	try {
        		// Group -30 sub-command -65 with one string, then -70 below with one byte.
        		p = createPacketOpNeg30((byte) -65);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendByteOpNeg70(int int1) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg30((byte) -70);
        		p.getOutput().writeByte(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringIntOpNeg97(String str, int int1) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg28((byte) -97);
        		// The int is written before the string, the reverse of the parameter order.
        		p.getOutput().writeInt(int1);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendIntOpNeg115(int int1) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -115 with one int. The four methods after it send the bare
        		// sub-commands -113, -112, -111 and -114.
        		p = createPacketOpNeg28((byte) -115);
        		p.getOutput().writeInt(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg113() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -113);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg112() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -112);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg111() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -111);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg114() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -114);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendIntOpNeg63(int int1) {
    		Packet p = null;
    		try {
    			// Group -30 int sub-commands -63, -61, -62 and -60, each with one int and no other
    			// field.
    			p = createPacketOpNeg30((byte)-63);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOpNeg61(int int1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg30((byte)-61);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOpNeg62(int int1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg30((byte)-62);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOpNeg60(int int1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg30((byte)-60);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendStringOpNeg95(String str) {
        	Packet p = null;
        	try {
        		// Group -28 string sub-commands: -95 here, -94 with a trailing byte, then -93.
        		p = createPacketOpNeg28((byte)-95);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringByteOpNeg94(String str, int byte1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -94);
    			p.getOutput().writeUTF(str);
    			p.getOutput().writeByte(byte1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendStringOpNeg93(String str) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg28((byte)-93);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg92() {
    		Packet p = null;
    		try {
    			// Bare -28 sub-commands -92 here and -91 below.
    			p = createPacketOpNeg28((byte) -92);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendIntOpNeg90(int int1) {
    		Packet p = null;
    		try {
    			// Group -28 sub-commands -90 and -89, each with one int.
    			p = createPacketOpNeg28((byte)-90);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntOpNeg89(int int1) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg28((byte)-89);
        		p.getOutput().writeInt(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg91() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -91);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendByteByteByteOpNeg88(int byte1, int byte2, int byte3) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -88 with three bytes in argument order.
        		p = createPacketOpNeg28((byte)-88);
        		p.getOutput().writeByte(byte1); 
        		p.getOutput().writeByte(byte2);
        		p.getOutput().writeByte(byte3);
        	
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg87(String str) {
        	Packet p = null;
        	try {
        		// Group -28 sub-commands -87 and -70, each with one string.
        		p = createPacketOpNeg28((byte) -87);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendStringOpNeg70(String str) {
        	Packet p = null;
        	try {
        		p = createPacketOpNeg28((byte) -70);
        		p.getOutput().writeUTF(str);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg68() {
    		Packet p = null;
    		try {
    			// Bare -28 sub-commands -68 and -69.
    			p = createPacketOpNeg28((byte) -68);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg69() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -69);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg62b() {
    		Packet p = null;
    		try {
    			// Same sub-command value as sendIntOpNeg62, but under group -28 and with no body.
    			p = createPacketOpNeg28((byte) -62);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendByteIntOpNeg85(int byte1, int int2) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -85 with a byte then an int.
        		p = createPacketOpNeg28((byte)-85);
        		p.getOutput().writeByte(byte1); 
        		p.getOutput().writeInt(int2);
                connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendIntOpNeg105b(int int1) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -105 with one int. The -30 group sends the same pair
        		// through sendIntOpNeg105.
        		p = createPacketOpNeg28((byte)-105);
        		p.getOutput().writeInt(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendIntOpNeg102(int int1) {
    		Packet p = null;
    		try {
    			// Group -28 sub-command -102 with one int.
    			p = createPacketOpNeg28((byte)-102);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
        public final void sendIntIntOpNeg104(int int1, int int2) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -104 with two ints in argument order.
        		p = createPacketOpNeg28((byte)-104);
        		p.getOutput().writeInt(int1);
        		p.getOutput().writeInt(int2);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendIntOpNeg103b(int int1) {
        	Packet p = null;
        	try {
        		// Group -28 sub-command -103 with one int. sendOpNeg103 uses -103 under -30 with a
        		// byte.
        		p = createPacketOpNeg28((byte)-103);
        		p.getOutput().writeInt(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
        public final void sendOpNeg82() {
    		Packet p = null;
    		try {
    			// Bare -28 sub-commands -82 here and -79 below.
    			p = createPacketOpNeg28((byte) -82);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendOpNeg79b() {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) -79);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
    	}
        public final void sendUnitInt(MenuList unit, int int1) {
        	Packet p = null;
        	try {
        		// Unit index byte then an int under command 102; unit must be non-null.
        		p = new Packet((byte) 102);
        		p.getOutput().writeByte(unit.index);
        		p.getOutput().writeInt(int1);
        		connection.send(p);
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		p.release();
        		p = null;
        	}
        }
		public final void sendIntOp104(int int1) {
			Packet p = null;
    		try {
    			p = new Packet((byte) 104);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendIntOp105(int int1) {
			Packet p = null;
    		try {
    			p = new Packet((byte) 105);
    			p.getOutput().writeInt(int1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendOpNeg72() {
			Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte)-72);
    			// GameWorld.selectedIndex is read at send time, so whatever selection is current
    			// when the method runs is the one sent.
    			p.getOutput().writeByte(GameWorld.selectedIndex);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendStringOpNeg61(String str) {
			Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte)-61);
    			// The selected index precedes the string, so the body is the byte then the text.
    			p.getOutput().writeByte(GameWorld.selectedIndex);
    			p.getOutput().writeUTF(str);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		} 
		public final void sendOpNeg60b() {
			Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte)-60);
    			// Group -28 sub-command -60 carrying only the current selected index.
    			p.getOutput().writeByte(GameWorld.selectedIndex);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendUnitListOp110(MenuList[] list) {
        	Config.actionState.reset();
        	Packet p = null;
    		try {
    			p = new Packet((byte) 110);
    			// only the first entry with id 10 or 11 is sent
    			for(int i=0;i<list.length;i++)
    				if(list[i] != null) {
	    	        	if(list[i].template.id == 10 || list[i].template.id == 11) {
	    	        		p.getOutput().writeByte(list[i].index);
	    	        		break;
	    	        	}
    				}
    			// After the optional first entry, every non-null entry whose template id is 455 or
    			// 456 is appended in array order. For example, [t11, t10, t455, null, t456] gives
    			// the t11 index, then the t455 and t456 indices. With no 10 or 11 entry, the body
    			// starts directly with the 455/456 indices.
    			for(int i=0;i<list.length;i++)
    				if(list[i] != null) {
	    	        	if(list[i].template.id == 455 || list[i].template.id == 456)
	    	        		p.getOutput().writeByte(list[i].index);
    				}
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendUnitListOp111(MenuList unit, MenuList[] list) {
        	Config.actionState.reset();
        	Packet p = null;
    		try {
    			p = new Packet((byte) 111);
    			// Unit index first, then the index of every non-null entry whose template id is
    			// 455, 456 or 457, with no count.
    			p.getOutput().writeByte(unit.index);
    			for(int i=0;i<list.length;i++)
    				if(list[i] != null) {
	    	        	if(list[i].template.id == 455 || list[i].template.id == 456 || list[i].template.id == 457)
	    	        		p.getOutput().writeByte(list[i].index);
    				}
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendUnitListOp112(MenuList unit, MenuList[] list) {
        	Config.actionState.reset();
        	Packet p = null;
    		try {
    			p = new Packet((byte) 112);
    			p.getOutput().writeByte(unit.index);
    			int count = 0;
    			for(int i=0;i<list.length;i++)
    				if(list[i] != null) {
	    	        	// Only entries with template id 454 are written and counted, and the
	    	        	// indices go into the packet while the count grows. For example, 25
	    	        	// matches send the unit index plus 25 indices.
	    	        	if(list[i].template.id == 454) {
	    	        		p.getOutput().writeByte(list[i].index);
	    	        		count ++;
	    	        	}
    				}
    			// at least 20 matching entries are required before sending
    			if(count < 20) {
    				Config.showMessage(Constants.notEnoughItemsMessage);
    				// Returning inside the try still runs the finally block, so a packet rejected
    				// by the count check is released without being sent.
    				return;
    			}
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendShortOp113(int short1) {
        	Packet p = null;
    		try {
    			p = new Packet((byte) 113);
    			p.getOutput().writeShort(short1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendStringPairByteOpNeg21(String str1, String str2, byte byte1) {
			Packet p = null;
			// String.valueOf and append both render a null string as "null", so ("a", "b") becomes
			// "a b" and (null, "b") becomes "null b". The joined text goes out as one string under
			// -21, followed by byte1, and exceptions are swallowed without printing.
			String str = new StringBuffer(String.valueOf(str1)).append(" ").append(str2).toString();
    		try {
    			p = new Packet((byte) -21);
    			p.getOutput().writeUTF(str);
    			p.getOutput().writeByte(byte1);
    			connection.send(p);
    		} catch (Exception e) {
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendShortStringOp118(short short1, String str) {
			Packet p = null;
    		try {
    			p = new Packet((byte) 118);
    			// The string is written before the short, the reverse of the parameter order.
    			// Command 118 is also used by sendRegister, with three strings.
    			p.getOutput().writeUTF(str);
    			p.getOutput().writeShort(short1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendShortOp119(short short1) {
			Packet p = null;
    		try {
    			p = new Packet((byte) 119);
    			p.getOutput().writeByte(short1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendStringTripleOpNeg123(String str1, String str2, String str3) {
    		try {
    			// The -29 group also carries sendClientInfo (-125), sendLogin (-127) and sendText
    			// (-122). This sub-command sends three strings in argument order.
    			Packet p = createPacketOpNeg29((byte) -123);
    			p.getOutput().writeUTF(str1);
    			p.getOutput().writeUTF(str2);
    			p.getOutput().writeUTF(str3);
    			connection.send(p);
    			p.release();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
		}
		public final void sendStringTripleOp120(String str1, String str2, String str3) {
    		try {
    			// Sub-command 120 is positive, unlike the other -29 sub-commands in this class.
    			Packet p = createPacketOpNeg29((byte) 120);
    			p.getOutput().writeUTF(str1);
    			p.getOutput().writeUTF(str2);
    			p.getOutput().writeUTF(str3);
    			connection.send(p);
    			p.release();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
		}
		public final void sendStringQuintOpNeg121(String str1, String str2, String str3, String str4, String str5) {
    		try {
    			// Five strings in argument order under -29 sub-command -121.
    			Packet p = createPacketOpNeg29((byte) -121);
    			p.getOutput().writeUTF(str1);
    			p.getOutput().writeUTF(str2);
    			p.getOutput().writeUTF(str3);
    			p.getOutput().writeUTF(str4);
    			p.getOutput().writeUTF(str5);
    			connection.send(p);
    			p.release();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
		}
		public final void sendStringOpNeg126(String str1) {
    		try {
    			// One string under -29 sub-command -126.
    			Packet p = createPacketOpNeg29((byte) -126);
    			p.getOutput().writeUTF(str1);
    			connection.send(p);
    			p.release();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
		}
		public final void sendByteStringOp121(byte byte1, String str) {
    		Packet p = null;
    		try {
    			// Byte then string under command 121.
    			p = new Packet((byte) 121);
    			p.getOutput().writeByte(byte1);
    			p.getOutput().writeUTF(str);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
		public final void sendByteShortOp122(byte byte1, short short1) {
    		Packet p = null;
    		try {
    			// Group -28 sub-command 122 with two single-byte fields. sendByteOp122 builds the
    			// same layout with 4 as the first field.
    			p = createPacketOpNeg28((byte) 122);
    			p.getOutput().writeByte(byte1);
    			p.getOutput().writeByte(short1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
		
		public final void sendShortStringByteOp92(short short1, String str, byte byte1) {
			Packet p = null;
    		try {
    			p = new Packet((byte) 92);
    			// The same leading short and string as sendShortString under command 92, plus a
    			// trailing byte.
    			p.getOutput().writeShort(short1);
    			p.getOutput().writeUTF(str);
    			p.getOutput().writeByte(byte1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
		}
		public final void sendSevenStrings(String str1, String str2,String str3,String str4,String str5,String str6,String str7 ){
			try {
				// Seven strings in argument order under command 123; any write failure prints the
				// trace and nothing is sent.
				Packet p = new Packet((byte) 123);
				p.getOutput().writeUTF(str1);
				p.getOutput().writeUTF(str2);
				p.getOutput().writeUTF(str3);
				p.getOutput().writeUTF(str4);
				p.getOutput().writeUTF(str5);
				p.getOutput().writeUTF(str6);
				p.getOutput().writeUTF(str7);
				connection.send(p);
				p.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		public final void sendByteOp122(byte byte1) {
    		Packet p = null;
    		try {
    			p = createPacketOpNeg28((byte) 122);
    			// The first field is always 4, followed by byte1.
    			p.getOutput().writeByte(4);
    			p.getOutput().writeByte(byte1);
    			connection.send(p);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			p.release();
    			p = null;
    		}
        }
		
		public static void cinitclone() {
		}

		public static void clears() {
			// Drops the singleton so the next getInstance() builds a new sender, which asks
			// NetworkConnection.getInstance() for its connection again. Any sender a caller still
			// holds keeps its old connection.
			instance = null;
		}
		static {
			// Runs once during class initialisation, so it happens before the first getInstance()
			// call or any other use of the class.
			Static.regClass(12);
			cinitclone();
		}
}
