package standin;

class ShellApi {

	static void register() {
	}
}
