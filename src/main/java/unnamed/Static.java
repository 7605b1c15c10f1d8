/*
 * Keeps a registry of class ids and dispatches per-id static resets. Each listed class calls
 * regClass with its id from its static initialiser, which appends the id to staticvector in
 * class-loading order, and the registry instance hands that vector to the Stack constructor.
 * cinitclones and clears map an id to that class's cinitclone or clears method through matching
 * switch tables.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

import app.ChatService;
import app.Renderer;
import app.ScreenManager;
import app.Settings;

import main.Config;
import main.GameMidlet;
import main.MainCanvas;

public final class Static extends Stack
{
	/**
	 * Declared before registry so that it already exists when the registry's constructor passes it
	 * to Stack; static fields initialise in textual order.
	 */
	private static Vector staticvector = new Vector(); 

	// The host restarts the classes registered here after a MIDlet has exited.
	private static final Static registry = new Static();

    public Static() {
        super(staticvector);
    }

    public static void regClass(int priority) {
    	// Ids are appended without checking for duplicates, so a repeated call stores the id
    	// twice.
    	staticvector.addElement(new Integer(priority));
    }
    
    // Re-runs the static initialisation of the class registered under the given id.
    public final void cinitclones(int idx) {
    	// An id without a case, such as 7 or 14, returns without doing anything; both switches
    	// cover the same ids.
    	switch(idx) {
			case 0: SpeechBubble.cinitclone(); return;
			case 1: SpawnEntry.cinitclone(); return;
			case 2: ItemCache.cinitclone(); return;
			case 3: Projectile.cinitclone(); return;
			case 4: GameOptions.cinitclone(); return;
			case 5: Renderer.cinitclone(); return;
			case 6: ScreenManager.cinitclone(); return;
			case 8: SpriteDrawer.cinitclone(); return;
			case 9: Constants.cinitclone(); return;
			case 10: Session.cinitclone(); return;
			case 11: Settings.cinitclone(); return;
			case 12: PacketSender.cinitclone(); return;
			case 13: TextUtil.cinitclone(); return;
			case 15: Actor.cinitclone(); return;
			case 17: ChatService.cinitclone(); return;
			case 19: GameWorld.cinitclone(); return;
			case 20: MenuItem.cinitclone(); return;
			case 21: ChatUI.cinitclone(); return;
			case 26: Entity.cinitclone(); return;
			case 29: Monster.cinitclone(); return;
			case 31: MathUtil.cinitclone(); return;
			case 35: DataManager.cinitclone(); return;
			case 41: NetworkConnection.cinitclone(); return;
			case 42: Config.cinitclone(); return;
			case 43: MainCanvas.cinitclone(); return;
			case 44: GameMidlet.cinitclone(); return;
			case 47: ScaledGraphics.cinitclone(); return;
			case 48: FollowCamera.cinitclone(); return;
			case 49: Triplet.cinitclone(); return;
			case 50: MenuController.cinitclone(); return;
    	}
    }
    
    // Releases the static state of the class registered under the given id.
    public final void clears(int idx) {
    	// Each target clears method nulls that class's statics, so without a later cinitclones for
    	// the same id, that class's fields stay null.
    	switch(idx) {
	    	case 0: SpeechBubble.clears(); return;
			case 1: SpawnEntry.clears(); return;
			case 2: ItemCache.clears(); return;
			case 3: Projectile.clears(); return;
			case 4: GameOptions.clears(); return;
			case 5: Renderer.clears(); return;
			case 6: ScreenManager.clears(); return;
			case 8: SpriteDrawer.clears(); return;
			case 9: Constants.clears(); return;
			case 10: Session.clears(); return;
			case 11: Settings.clears(); return;
			case 12: PacketSender.clears(); return;
			case 13: TextUtil.clears(); return;
			case 15: Actor.clears(); return;
			case 17: ChatService.clears(); return;
			case 19: GameWorld.clears(); return;
			case 20: MenuItem.clears(); return;
			case 21: ChatUI.clears(); return;
			case 26: Entity.clears(); return;
			case 29: Monster.clears(); return;
			case 31: MathUtil.clears(); return;
			case 35: DataManager.clears(); return;
			case 41: NetworkConnection.clears(); return;
			case 42: Config.clears(); return;
			case 43: MainCanvas.clears(); return;
			case 44: GameMidlet.clears(); return;
			case 47: ScaledGraphics.clears(); return;
			case 48: FollowCamera.clears(); return;
			case 49: Triplet.clears(); return;
			case 50: MenuController.clears(); return;
		}
    }
}
