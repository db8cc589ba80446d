// Plain stand-in for Forge: posted on each mod bus so that registries get their entries.
package net.minecraftforge.registries;

public class RegisterEvent {
}
