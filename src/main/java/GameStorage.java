/*
 * Saves and restores the game as a version number followed by ints: 24 black/white point pairs,
 * the two dice, the phase and both scores. readData writes straight into Game2's board, dice and
 * fields in the same order writeData emits them, so the two methods must change together.
 * IOExceptions are dropped in both directions, so a failing read can leave some values changed and
 * others not.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameStorage extends RecordStorage {

	public final void readData(DataInputStream stream) {
		try {
			int version = stream.readInt();
			
			// A record with any other version changes nothing.
			if (version == 13) {
				for (int i = 0; i < 24; i++) {
					Game2.getInstance ().board.blackPoints[i] = stream.readInt();
					Game2.getInstance ().board.whitePoints[i] = stream.readInt();
				}

				Game2.getInstance ().dice.setDice(stream.readInt(), stream.readInt());
				Game2.getInstance ().phase = stream.readInt();
				Game2.getInstance ().playerOneScore = stream.readInt();
				Game2.getInstance ().playerTwoScore = stream.readInt();
			}
		}
		catch (IOException err) {
		}
	}

	public final void writeData(DataOutputStream stream) {
		try {
			stream.writeInt(13);
			
			for (int i = 0; i < 24; i++) {
				stream.writeInt(Game2.getInstance ().board.blackPoints[i]);
				stream.writeInt(Game2.getInstance ().board.whitePoints[i]);
			}

			stream.writeInt(Game2.getInstance ().dice.dice[0]);
			stream.writeInt(Game2.getInstance ().dice.dice[1]);
			stream.writeInt(Game2.getInstance ().phase);
			stream.writeInt(Game2.getInstance ().playerOneScore);
			stream.writeInt(Game2.getInstance ().playerTwoScore);
		}
		catch (IOException err) {
		}
	}
}
